// Stand-in for Brigadier (com.mojang.brigadier.exceptions.CommandExceptionType): written from the mod's callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
