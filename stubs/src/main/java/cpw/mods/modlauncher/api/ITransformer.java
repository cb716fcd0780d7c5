// Stand-in for ModLauncher 10 (cpw.mods.modlauncher.api.ITransformer): a class transformer offered by a service.
package cpw.mods.modlauncher.api;

public interface ITransformer<T> {}
