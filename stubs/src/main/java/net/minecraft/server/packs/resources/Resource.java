// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.Resource).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;
    /**
     * The packId is dropped here, while vanilla keeps it for sourcePackId.
     */
    public Resource(String packId, IoSupplier<InputStream> streamSupplier) { this.streamSupplier = streamSupplier; }
    public InputStream m_215507_() throws IOException { return streamSupplier.m_247737_(); }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8)); }
}
