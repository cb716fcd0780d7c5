// Stand-in for Maven's org.apache.maven.artifact.versioning.ArtifactVersion: a mod version, shown through toString().
package org.apache.maven.artifact.versioning;

public interface ArtifactVersion {}
