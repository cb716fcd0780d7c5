/*
 * Reduces Forge's startup meters to one State per call: a ratio, an indeterminate flag and a
 * label. It prefers the "Minecraft Progress" meter, then the first meter with steps, then the
 * first meter. previous, displayed and last carry over between calls.
 */
package com.syranor.bootstrap;

import java.util.List;
import java.util.Optional;

import net.minecraftforge.fml.loading.progress.ProgressMeter;

/**
 * Converts Forge's ordered, named progress meters into a single visible ratio.
 */
public final class LoadingProgress {
  private ProgressMeter previous;
  private float displayed;
  private boolean resourcesSeen;
  private long last;

  public record State(float amount, boolean indeterminate, String label) {}

  public State sample(List<ProgressMeter> meters, long now) {
    Optional<ProgressMeter> resource = meters.stream()
      .filter(m -> m.name().equals("Minecraft Progress"))
      .findFirst();
    if (resource.isPresent()) resourcesSeen = true;
    // Once the Minecraft Progress meter has appeared and gone again, loading is reported as complete.
    if (resourcesSeen && resource.isEmpty()) return new State(1f, false, "Loading complete");

    ProgressMeter selected = resource.orElseGet(() -> meters.stream()
      .filter(m -> m.steps() > 0).findFirst().orElse(meters.isEmpty() ? null : meters.get(0)));
    String label = selected == null ? "Starting Minecraft" : selected.label().getText();
    if (selected == null || selected.steps() <= 0) {
      previous = selected;
      last = now;
      return new State(0f, true, label);
    }

    // Clamped ratio; for example, 30 of 120 steps gives 0.25.
    float actual = Math.max(0f, Math.min(1f, selected.current() / (float) selected.steps()));
    // Seconds since the last sample: 0 on the first call, and never negative.
    double dt = last == 0 ? 0d : Math.max(0d, (now - last) / 1_000_000_000d);
    // Restarts from zero when the meter changes or its ratio falls.
    if (selected != previous || actual < displayed) displayed = 0f;
    // Closes 1 - e^(-16 dt) of the gap per call; at 60 fps (dt ≈ 0.0167) that is about 23%.
    displayed += (actual - displayed) * (float) (1d - Math.exp(-dt * 16d));
    if (actual >= 1f) displayed = 1f;
    previous = selected;
    last = now;
    // Never shows more than the actual ratio.
    return new State(Math.min(actual, displayed), false, label);
  }
}
