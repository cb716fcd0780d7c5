/*
 * Picks the photo target among client-hinted entity ids: builds a view from the given angles,
 * rejects invalid views, then scores each hinted entity through PhotoGeometry and keeps the
 * highest valid score.
 */
package com.syranor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class Recognition {
  public static Targets.Target detect(ServerPlayer p, float yaw, float pitch,
      double fov, double aspect, int[] hints) {
    // Uses perspective 0 and an origin taken from the player.
    return detect(p, yaw, pitch, fov, aspect, hints, 0, p.m_146892_());
  }

  public static Targets.Target detect(ServerPlayer p, float yaw, float pitch,
      double fov, double aspect, int[] hints, int perspective, Vec3 origin) {
    var view = new PhotoGeometry.View(origin, yaw, pitch, (float) fov,
        (float) aspect, perspective, PhotoGeometry.standard(yaw, pitch, fov, aspect));
    if (!PhotoGeometry.validView(view)) return null;
    double best = -1;
    Targets.Target found = null;
    // Duplicate ids are dropped and only the first 32 distinct ids are checked, which bounds the
    // work per call.
    for (int id : java.util.Arrays.stream(hints).distinct().limit(32).toArray()) {
      var e = p.m_9236_().m_6815_(id);
      if (e == null || !MonsterCompatibility.visible(e)) continue;
      var t = Targets.of(e);
      if (t == null) continue;
      var candidate = new PhotoGeometry.Candidate(id, e.m_20148_(), e.m_20182_(),
          PhotoGeometry.boxSamples(e.m_20191_()));
      var result = PhotoGeometry.evaluate(p.m_9236_(), p, view, candidate,
          t.distance());
      // The strict comparison keeps the earlier hint when scores tie.
      if (result.valid() && result.score() > best) {
        best = result.score();
        found = t;
      }
    }
    // Stays null when no hinted entity gives a valid result.
    return found;
  }
}
