// Stand-in for ModLauncher 10 (cpw.mods.modlauncher.api.IncompatibleEnvironmentException): a service refusing to load.
package cpw.mods.modlauncher.api;

public class IncompatibleEnvironmentException extends Exception {
}
