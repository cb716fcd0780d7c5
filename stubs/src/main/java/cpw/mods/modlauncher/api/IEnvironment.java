// Stand-in for ModLauncher 10 (cpw.mods.modlauncher.api.IEnvironment): the launch environment handed to services.
package cpw.mods.modlauncher.api;

public interface IEnvironment {}
