// Stand-in for Forge 47 (net.minecraftforge.client.event.sound.SoundEngineLoadEvent): the sound engine (re)loaded; mod bus.
package net.minecraftforge.client.event.sound;

import net.minecraftforge.fml.event.IModBusEvent;

public class SoundEngineLoadEvent extends SoundEvent implements IModBusEvent { public SoundEngineLoadEvent() {} }
