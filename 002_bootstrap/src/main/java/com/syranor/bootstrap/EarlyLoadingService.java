/*
 * Registered as a ModLauncher transformation service only for its constructor, which installs
 * startup branding and theme onto Forge's early display window when that window is present.
 */
package com.syranor.bootstrap;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.ImmediateWindowHandler;

import org.slf4j.LoggerFactory;

public final class EarlyLoadingService implements ITransformationService {
  public EarlyLoadingService() {
    try {
      // The field is static, so it is read with a null receiver after setAccessible opens it.
      Field providerField = ImmediateWindowHandler.class.getDeclaredField("provider");
      providerField.setAccessible(true);
      Object provider = providerField.get(null);
      // Only act on Forge's own early display window.
      if (provider == null || !provider.getClass().getName().equals("net.minecraftforge.fml.earlydisplay.DisplayWindow")) return;
      EarlyWindowBranding.install(provider);
      EarlyTheme.install();
    } catch (Exception | LinkageError error) {
      LoggerFactory.getLogger("PHE-EARLY") .warn("Startup artwork unavailable; retaining Forge's loading display", error);
    }
  }
  @Override public String name() { return "phe_early_artwork"; }
  @Override public void initialize(IEnvironment environment) {}
  @Override public void onLoad(IEnvironment environment, Set<String> mods) {}
  /**
   * Returning an empty list means the service transforms no classes.
   */
  @Override public List<ITransformer> transformers() { return List.of(); }
}
