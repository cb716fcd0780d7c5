/*
 * Defines the mod's network channel: init registers each message record with a writer, a reader
 * and a handler, and each writer and reader must list the same fields in the same order.
 * Server-bound handlers pass the sending player to services such as PhotoService, RadioService and
 * Evacuation. Client-bound handlers go through client, so client classes are only reached on the
 * client side. Each message id comes from the running counter next, so init must run once, in the
 * same order, on both sides. Shot geometry has its own writer and reader, with list sizes bounded
 * on read.
 */
package com.syranor;

import com.syranor.client.ClientCapture;
import com.syranor.client.ClientEvents;
import com.syranor.client.DisruptorClient;
import com.syranor.client.MissionWarningOverlay;
import com.syranor.client.PhotoCache;
import com.syranor.client.RadioClient;
import com.syranor.client.SkyWarningOverlay;
import com.syranor.client.TomVoiceClient;
import com.syranor.radio.RadioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.joml.Matrix4f;

public final class Network {
    /**
     * Both the offered version and the two acceptance checks use the literal "13", so a peer
     * advertising any other version string is refused on either side.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(PHE.id("wire"), () -> "13",
            "13"::equals, "13"::equals);
    /**
     * Discriminator for the next registration, taken and incremented by reg. Ids therefore follow
     * call order in init: moving or inserting a reg call shifts every later id, and both sides
     * must then agree.
     */
    private static int next;

    public record Arm(UUID request) {}
    public record Armed(UUID request, UUID ticket, long tick) {}
    public record CancelShot(UUID request) {}
    public record Shot(UUID request, UUID ticket, long tick, PhotoGeometry.View view,
            List<PhotoGeometry.Candidate> candidates) {
        /**
         * Delegates to the view so callers can read the aspect ratio without reaching into the
         * geometry.
         */
        public float aspect() { return this.view.aspect(); }
    }
    public record Grant(UUID request, UUID photo) {}
    public record Upload(UUID photo, int index, int total, byte[] data) {}
    public record Ack(UUID request, boolean success, String message) {}
    public record Fetch(UUID photo, BlockPos board) {}
    public record Image(UUID photo, byte[] data) {}
    public record View(CompoundTag data) {}
    public record Board(CompoundTag data) {}
    public record Action(BlockPos pos, UUID board, int action) {}
    public record AddPicture(BlockPos pos, UUID board, int slot, UUID photo) {}
    public record DisruptorWarning(UUID entity) {}
    public record DisruptorSound(int id, UUID entity, int kind) {}
    public record DisruptorEffect(int id, UUID entity, float exposure, boolean detected, int grabTicks, int grabLength, int blackLength) {
        /**
         * Reset value with id -1, zero exposure, not detected, grabTicks -1 and the fixed lengths
         * 90 and 36, for the client side to receive when there is no active effect.
         */
        public static DisruptorEffect clear() { return new DisruptorEffect(-1, new UUID(0L, 0L), 0F, false, -1, 90, 36); }
    }
    public record GpsIssued(UUID board) {}
    public record GpsActivated(UUID attempt, int ticks) {}
    public record Ending(UUID attempt) {}
    public record SkyWarning(int ticks) {}
    public record MissionWarning(UUID attempt, int ticks) {}
    public record ExtractionFailed(UUID attempt) {}
    public record EndingAction(UUID attempt, boolean keepAlive) {}
    public record Extraction(int ticks, int state) {}
    public record RadioPress() {}
    public record RadioFinish(UUID token) {}
    public record RadioInterrupt(UUID token) {}
    public record RadioPlay(String dialogue, UUID token) {}
    public record RadioState(CompoundTag data, int notice) {}
    public record TomVoice(int entity, UUID uuid, String line, UUID playback) {}
    public record RadioBlocked() {}

    /**
     * Every handler is deferred with enqueueWork rather than run on the network thread. The packet
     * is marked handled at once, before that queued work runs. Passing the direction means a
     * message arriving the other way is not dispatched to this handler.
     */
    private static <T> void reg(Class<T> type, NetworkDirection direction, BiConsumer<T, FriendlyByteBuf> enc,
            Function<FriendlyByteBuf, T> dec, BiConsumer<T, NetworkEvent.Context> handler) {
        CHANNEL.registerMessage(next++, type, enc, dec, (m, s) -> {
            NetworkEvent.Context c = s.get();
            c.enqueueWork(() -> handler.accept(m, c));
            c.setPacketHandled(true);
        }, Optional.of(direction));
    }

    /**
     * The runnable runs only when the current distribution is the client. On a dedicated server,
     * client-bound handlers therefore do nothing, and client-only classes in the lambda body are
     * not reached.
     */
    private static void client(Runnable r) { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> r.run()); }

    /**
     * Registration order here fixes each message's id, so both the client and the server must
     * execute this identical sequence.
     */
    public static void init() {
        reg(TomVoice.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130130_(m.entity());
            b.m_130077_(m.uuid());
            // The 40 passed when writing must match the 40 passed when reading, or lines near the
            // limit fail on one side only.
            b.m_130072_(m.line(), 40);
            b.m_130077_(m.playback());
        }, b -> new TomVoice(b.m_130242_(), b.m_130259_(), b.m_130136_(40), b.m_130259_()),
                (m, c) -> client(() -> TomVoiceClient.play(m)));
        // Carries no fields, so the writer is empty and the reader builds a fresh instance; only
        // the arrival itself matters.
        reg(RadioBlocked.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {},
                b -> new RadioBlocked(), (m, c) -> client(RadioClient::tomSpeaking));
        reg(RadioPress.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {},
                b -> new RadioPress(), (m, c) -> RadioService.press(c.getSender()));
        reg(RadioFinish.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> b.m_130077_(m.token()),
                b -> new RadioFinish(b.m_130259_()), (m, c) -> RadioService.finish(c.getSender(), m.token()));
        reg(RadioInterrupt.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> b.m_130077_(m.token()),
                b -> new RadioInterrupt(b.m_130259_()), (m, c) -> RadioService.interrupt(c.getSender(), m.token()));
        reg(RadioPlay.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            // Dialogue is limited to 80 here and in the reader; a longer limit on one side alone
            // would break decoding.
            b.m_130072_(m.dialogue(), 80);
            b.m_130077_(m.token());
        }, b -> new RadioPlay(b.m_130136_(80), b.m_130259_()), (m, c) -> client(() -> RadioClient.play(m)));
        reg(RadioState.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130079_(m.data());
            b.m_130130_(m.notice());
        }, b -> new RadioState(b.m_130260_(), b.m_130242_()), (m, c) -> client(() -> RadioClient.sync(m)));
        reg(MissionWarning.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.attempt());
            b.m_130130_(m.ticks());
        }, b -> new MissionWarning(b.m_130259_(), b.m_130242_()), (m, c) -> client(() -> MissionWarningOverlay.update(m)));
        reg(SkyWarning.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130130_(m.ticks()),
                b -> new SkyWarning(b.m_130242_()), (m, c) -> client(() -> SkyWarningOverlay.update(m.ticks())));
        reg(ExtractionFailed.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130077_(m.attempt()),
                b -> new ExtractionFailed(b.m_130259_()), (m, c) -> client(() -> ClientEvents.failed(m.attempt())));
        reg(DisruptorWarning.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130077_(m.entity()),
                b -> new DisruptorWarning(b.m_130259_()), (m, c) -> client(() -> DisruptorClient.warning(m.entity())));
        reg(DisruptorSound.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            // The id and kind go as plain ints through writeInt, and the reader uses readInt in
            // the same positions.
            b.writeInt(m.id());
            b.m_130077_(m.entity());
            b.writeInt(m.kind());
        }, b -> new DisruptorSound(b.readInt(), b.m_130259_(), b.readInt()),
                (m, c) -> client(() -> DisruptorClient.ambient(m)));
        reg(DisruptorEffect.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.writeInt(m.id());
            b.m_130077_(m.entity());
            b.writeFloat(m.exposure());
            b.writeBoolean(m.detected());
            b.writeInt(m.grabTicks());
            b.writeInt(m.grabLength());
            b.writeInt(m.blackLength());
        }, b -> new DisruptorEffect(b.readInt(), b.m_130259_(), b.readFloat(), b.readBoolean(), b.readInt(), b.readInt(), b.readInt()),
                (m, c) -> client(() -> DisruptorClient.update(m)));
        reg(GpsIssued.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130077_(m.board()),
                b -> new GpsIssued(b.m_130259_()), (m, c) -> client(() -> ClientEvents.gpsIssued(m.board())));
        reg(GpsActivated.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.attempt());
            b.m_130130_(m.ticks());
        }, b -> new GpsActivated(b.m_130259_(), b.m_130242_()), (m, c) -> client(() -> ClientEvents.gpsActivated(m)));
        reg(Ending.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130077_(m.attempt()),
                b -> new Ending(b.m_130259_()), (m, c) -> client(() -> ClientEvents.ending(m.attempt())));
        reg(EndingAction.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {
            b.m_130077_(m.attempt());
            b.writeBoolean(m.keepAlive());
        }, b -> new EndingAction(b.m_130259_(), b.readBoolean()), (m, c) -> {
            ServerPlayer p = c.getSender();
            // No sending player means there is no one to apply the choice to, so the message is
            // dropped.
            if (p == null) return;
            // keepAlive true routes to Evacuation.keepAlive; false routes to Evacuation.leave.
            // Both receive the attempt id so the service can match it.
            if (m.keepAlive()) Evacuation.keepAlive(p, m.attempt());
            else Evacuation.leave(p, m.attempt());
        });
        reg(Arm.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> b.m_130077_(m.request()),
                b -> new Arm(b.m_130259_()), (m, c) -> PhotoService.arm(c.getSender(), m));
        reg(Armed.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.request());
            b.m_130077_(m.ticket());
            b.writeLong(m.tick());
        }, b -> new Armed(b.m_130259_(), b.m_130259_(), b.readLong()), (m, c) -> client(() -> ClientCapture.armed(m)));
        reg(CancelShot.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> b.m_130077_(m.request()),
                b -> new CancelShot(b.m_130259_()), (m, c) -> ExposureHistory.cancel(c.getSender(), m.request()));
        // Shot geometry is too large for an inline lambda, so writeShot and readShot carry its
        // layout.
        reg(Shot.class, NetworkDirection.PLAY_TO_SERVER, Network::writeShot, Network::readShot,
                (m, c) -> PhotoService.begin(c.getSender(), m));
        reg(Grant.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.request());
            b.m_130077_(m.photo());
        }, b -> new Grant(b.m_130259_(), b.m_130259_()), (m, c) -> client(() -> ClientCapture.grant(m)));
        reg(Upload.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {
            b.m_130077_(m.photo());
            b.m_130130_(m.index());
            b.m_130130_(m.total());
            b.m_130087_(m.data());
        }, b -> new Upload(b.m_130259_(), b.m_130242_(), b.m_130242_(), b.m_130101_(24_576)),
                (m, c) -> PhotoService.upload(c.getSender(), m));
        reg(Ack.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.request());
            b.writeBoolean(m.success());
            b.m_130072_(m.message(), 160);
        }, b -> new Ack(b.m_130259_(), b.readBoolean(), b.m_130136_(160)), (m, c) -> client(() -> ClientCapture.ack(m)));
        reg(Fetch.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {
            b.m_130077_(m.photo());
            b.m_130064_(m.board());
        }, b -> new Fetch(b.m_130259_(), b.m_130135_()), (m, c) -> PhotoService.fetch(c.getSender(), m));
        reg(Image.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130077_(m.photo());
            b.m_130087_(m.data());
        }, b -> new Image(b.m_130259_(), b.m_130101_(ImageCodec.MAX_BYTES)), (m, c) -> client(() -> PhotoCache.receive(m)));
        reg(View.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130079_(m.data()),
                b -> new View(b.m_130260_()), (m, c) -> client(() -> ClientEvents.view(m.data())));
        reg(Board.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> b.m_130079_(m.data()),
                b -> new Board(b.m_130260_()), (m, c) -> client(() -> ClientEvents.board(m.data())));
        reg(Action.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {
            b.m_130064_(m.pos());
            b.m_130077_(m.board());
            b.m_130130_(m.action());
        }, b -> new Action(b.m_130135_(), b.m_130259_(), b.m_130242_()), (m, c) -> {
            ServerPlayer p = c.getSender();
            // Returns early unless there is a sender and the level's m_46805_ check on the
            // position passes; only then is the block entity at pos looked up.
            if (p == null || !p.m_9236_().m_46805_(m.pos())) return;
            BlockEntity entity = p.m_9236_().m_7702_(m.pos());
            // action 2 (sync) has its own rate check; the others share the general one
            if (!(entity instanceof CorkboardEntity board) || !board.boardId.equals(m.board())
                    || !board.accessible(p) || (m.action() == 2
                    ? !PhotoService.syncAllowed(p) : !PhotoService.actionAllowed(p))) return;
            // Codes 0, 1, 2 and 4 each have a branch. Any other code, such as 3, passes the checks
            // above but takes no branch, so nothing changes on the board.
            if (m.action() == 0) board.addAll(p);
            else if (m.action() == 1) board.start(p);
            else if (m.action() == 2) board.sync(p);
            else if (m.action() == 4) Evacuation.recover(board, p);
        });
        reg(Extraction.class, NetworkDirection.PLAY_TO_CLIENT, (m, b) -> {
            b.m_130130_(m.ticks());
            b.m_130130_(m.state());
        }, b -> new Extraction(b.m_130242_(), b.m_130242_()), (m, c) -> client(() -> ClientEvents.extraction(m)));
        reg(AddPicture.class, NetworkDirection.PLAY_TO_SERVER, (m, b) -> {
            b.m_130064_(m.pos());
            b.m_130077_(m.board());
            b.m_130130_(m.slot());
            b.m_130077_(m.photo());
        }, b -> new AddPicture(b.m_130135_(), b.m_130259_(), b.m_130242_(), b.m_130259_()), (m, c) -> {
            ServerPlayer p = c.getSender();
            // The slot must be non-negative and below the count from the player's
            // m_150109_().m_6643_(). For example, with a count of 41, slot 40 passes and slot 41
            // is dropped before the level is touched.
            if (p == null || m.slot() < 0 || m.slot() >= p.m_150109_().m_6643_()
                    || !p.m_9236_().m_46805_(m.pos())) return;
            BlockEntity entity = p.m_9236_().m_7702_(m.pos());
            if (!(entity instanceof CorkboardEntity board) || !board.boardId.equals(m.board())
                    || !board.accessible(p) || !PhotoService.actionAllowed(p)) return;
            board.addPicture(p, m.slot(), m.photo());
        });
    }

    /**
     * Writes x, y and z as three doubles (24 bytes), matching the three readDouble calls in the
     * reader below.
     */
    private static void vec(FriendlyByteBuf b, Vec3 v) {
        b.writeDouble(v.f_82479_);
        b.writeDouble(v.f_82480_);
        b.writeDouble(v.f_82481_);
    }

    private static Vec3 vec(FriendlyByteBuf b) {
        return new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
    }

    /**
     * Field order: request, ticket, tick, view origin, yaw, pitch, fov, aspect, perspective byte,
     * 16 matrix floats, then each candidate. readShot must consume the same sequence.
     */
    static void writeShot(Shot s, FriendlyByteBuf b) {
        b.m_130077_(s.request());
        b.m_130077_(s.ticket());
        b.writeLong(s.tick());
        PhotoGeometry.View v = s.view();
        vec(b, v.origin());
        b.writeFloat(v.yaw());
        b.writeFloat(v.pitch());
        b.writeFloat(v.fov());
        b.writeFloat(v.aspect());
        // Perspective travels as a single byte, so only values from -128 to 127 arrive unchanged
        // after readByte.
        b.writeByte(v.perspective());
        // The 16 floats follow the order of JOML's get(float[]), and the reader restores them with
        // the matching set(float[]).
        for (float x : v.matrix().get(new float[16])) b.writeFloat(x);
        // Sizes are written without limits here, but readShot rejects any above
        // PhotoGeometry.MAX_CANDIDATES or MAX_SAMPLES. A client must therefore trim its lists
        // before sending, or the server throws while decoding.
        b.m_130130_(s.candidates().size());
        for (PhotoGeometry.Candidate c : s.candidates()) {
            b.m_130130_(c.entity());
            b.m_130077_(c.uuid());
            vec(b, c.position());
            b.m_130130_(c.samples().size());
            for (Vec3 p : c.samples()) vec(b, p);
        }
    }

    /**
     * Mirrors writeShot field by field. Each count is validated by bounded before any list is
     * allocated, so a corrupt or oversized count fails with an exception rather than sizing an
     * ArrayList from it.
     */
    static Shot readShot(FriendlyByteBuf b) {
        UUID request = b.m_130259_(), ticket = b.m_130259_();
        long tick = b.readLong();
        Vec3 origin = vec(b);
        float yaw = b.readFloat(), pitch = b.readFloat(), fov = b.readFloat();
        float aspect = b.readFloat();
        int perspective = b.readByte();
        float[] matrix = new float[16];
        for (int i = 0; i < 16; i++) matrix[i] = b.readFloat();
        PhotoGeometry.View view = new PhotoGeometry.View(origin, yaw, pitch, fov, aspect, perspective,
                new Matrix4f().set(matrix));
        // For example, a count of zero yields an empty list and the loop is skipped; a count above
        // MAX_CANDIDATES throws here and nothing further is read.
        int count = bounded(b, PhotoGeometry.MAX_CANDIDATES);
        List<PhotoGeometry.Candidate> candidates = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int entity = b.m_130242_();
            UUID uuid = b.m_130259_();
            Vec3 position = vec(b);
            int length = bounded(b, PhotoGeometry.MAX_SAMPLES);
            List<Vec3> samples = new ArrayList<>(length);
            for (int k = 0; k < length; k++) samples.add(vec(b));
            // List.copyOf gives the candidate an unmodifiable sample list, and the outer candidate
            // list is copied the same way below.
            candidates.add(new PhotoGeometry.Candidate(entity, uuid, position, List.copyOf(samples)));
        }
        return new Shot(request, ticket, tick, view, List.copyOf(candidates));
    }

    /**
     * Reads one size value and accepts it only if it lies between 0 and max inclusive. Otherwise
     * it throws IllegalArgumentException, which stops the whole Shot decode.
     */
    private static int bounded(FriendlyByteBuf b, int max) {
        int size = b.m_130242_();
        if (size < 0 || size > max) throw new IllegalArgumentException("Photo geometry exceeds protocol bounds");
        return size;
    }

    public static void send(ServerPlayer p, Object packet) {
        // Fake players are skipped, so services may call this for any ServerPlayer without
        // checking the type first.
        if (!(p instanceof FakePlayer)) CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), packet);
    }

    /**
     * Sends from the client to the server over the same channel; only messages registered as
     * PLAY_TO_SERVER are meant to go this way.
     */
    public static void toServer(Object packet) { CHANNEL.sendToServer(packet); }
}
