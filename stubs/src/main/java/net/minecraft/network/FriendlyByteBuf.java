// Stand-in for Minecraft 1.20.1 (net.minecraft.network.FriendlyByteBuf).
package net.minecraft.network;

import io.netty.buffer.*;
import io.netty.util.ByteProcessor;
import java.io.*;
import java.nio.*;
import java.nio.channels.*;
import java.nio.charset.*;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;

public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf b;
    public FriendlyByteBuf(ByteBuf source) { b = source; }
    /**
     * Maps a call that returns the wrapped buffer back to this wrapper, so chained calls stay on
     * FriendlyByteBuf. Minecraft's delegates return the wrapped buffer's result as is.
     */
    private ByteBuf w(ByteBuf r) { return r == b ? this : r; }
    public FriendlyByteBuf m_130130_(int v) { while ((v & -128) != 0) { b.writeByte(v & 127 | 128); v >>>= 7; } b.writeByte(v); return this; }
    public int m_130242_() {
        int v = 0, n = 0; byte x;
        do { x = b.readByte(); v |= (x & 127) << n++ * 7; if (n > 5) throw new IllegalStateException("VarInt too big"); } while ((x & 128) == 128);
        return v;
    }
    public FriendlyByteBuf m_130087_(byte[] a) { m_130130_(a.length); b.writeBytes(a); return this; }
    public byte[] m_130101_(int max) {
        // A length over max throws IllegalStateException here, while Minecraft throws netty's
        // DecoderException.
        int n = m_130242_(); if (n > max) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + max);
        byte[] a = new byte[n]; b.readBytes(a); return a;
    }
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Throws IllegalArgumentException for both the character and the byte limit, where
        // Minecraft throws netty's EncoderException.
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] a = s.getBytes(StandardCharsets.UTF_8);
        if (a.length > max * 3) throw new IllegalArgumentException("String too big (was " + a.length + " bytes encoded, max " + max * 3 + ")");
        return m_130087_(a);
    }
    public String m_130136_(int max) {
        // Reads through the byte-array reader. So a length over max*3 throws IllegalStateException
        // and a negative one throws NegativeArraySizeException, where Minecraft throws
        // DecoderException for both.
        String s = new String(m_130101_(max * 3), StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    public FriendlyByteBuf m_130077_(UUID u) { b.writeLong(u.getMostSignificantBits()); b.writeLong(u.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(b.readLong(), b.readLong()); }
    public FriendlyByteBuf m_130064_(BlockPos p) { b.writeLong(p.m_121878_()); return this; }
    public BlockPos m_130135_() { return BlockPos.m_122022_(b.readLong()); }
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) { b.writeByte(0); return this; }
        // An IOException becomes UncheckedIOException here and EncoderException in Minecraft.
        try { NbtIo.m_128941_(tag, new ByteBufOutputStream(b)); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
    /**
     * Reads with no size limit. Minecraft reads through an accounter capped at 2097152 bytes,
     * fails when a tag exceeds it, and wraps IOException in EncoderException.
     */
    public CompoundTag m_130260_() {
        int start = b.readerIndex(); if (b.readByte() == 0) return null;
        b.readerIndex(start);
        try { return NbtIo.m_128928_(new ByteBufInputStream(b)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
public ByteBufAllocator alloc(){return b.alloc();}
public byte[] array(){return b.array();}
public int arrayOffset(){return b.arrayOffset();}
public ByteBuf asReadOnly(){return w(b.asReadOnly());}
public int bytesBefore(byte a0){return b.bytesBefore(a0);}
public int bytesBefore(int a0,byte a1){return b.bytesBefore(a0,a1);}
public int bytesBefore(int a0,int a1,byte a2){return b.bytesBefore(a0,a1,a2);}
public int capacity(){return b.capacity();}
public ByteBuf capacity(int a0){return w(b.capacity(a0));}
public ByteBuf clear(){return w(b.clear());}
public int compareTo(ByteBuf a0){return b.compareTo(a0);}
public ByteBuf copy(){return w(b.copy());}
public ByteBuf copy(int a0,int a1){return w(b.copy(a0,a1));}
public ByteBuf discardReadBytes(){return w(b.discardReadBytes());}
public ByteBuf discardSomeReadBytes(){return w(b.discardSomeReadBytes());}
public ByteBuf duplicate(){return w(b.duplicate());}
public int ensureWritable(int a0,boolean a1){return b.ensureWritable(a0,a1);}
public ByteBuf ensureWritable(int a0){return w(b.ensureWritable(a0));}
public boolean equals(Object a0){return b.equals(a0);}
public int forEachByte(int a0,int a1,ByteProcessor a2){return b.forEachByte(a0,a1,a2);}
public int forEachByte(ByteProcessor a0){return b.forEachByte(a0);}
public int forEachByteDesc(int a0,int a1,ByteProcessor a2){return b.forEachByteDesc(a0,a1,a2);}
public int forEachByteDesc(ByteProcessor a0){return b.forEachByteDesc(a0);}
public boolean getBoolean(int a0){return b.getBoolean(a0);}
public byte getByte(int a0){return b.getByte(a0);}
public ByteBuf getBytes(int a0,byte[] a1,int a2,int a3){return w(b.getBytes(a0,a1,a2,a3));}
public ByteBuf getBytes(int a0,byte[] a1){return w(b.getBytes(a0,a1));}
public ByteBuf getBytes(int a0,ByteBuf a1,int a2,int a3){return w(b.getBytes(a0,a1,a2,a3));}
public ByteBuf getBytes(int a0,ByteBuf a1,int a2){return w(b.getBytes(a0,a1,a2));}
public ByteBuf getBytes(int a0,ByteBuf a1){return w(b.getBytes(a0,a1));}
public ByteBuf getBytes(int a0,OutputStream a1,int a2) throws IOException{return w(b.getBytes(a0,a1,a2));}
public ByteBuf getBytes(int a0,ByteBuffer a1){return w(b.getBytes(a0,a1));}
public int getBytes(int a0,FileChannel a1,long a2,int a3) throws IOException{return b.getBytes(a0,a1,a2,a3);}
public int getBytes(int a0,GatheringByteChannel a1,int a2) throws IOException{return b.getBytes(a0,a1,a2);}
public char getChar(int a0){return b.getChar(a0);}
public CharSequence getCharSequence(int a0,int a1,Charset a2){return b.getCharSequence(a0,a1,a2);}
public double getDouble(int a0){return b.getDouble(a0);}
public float getFloat(int a0){return b.getFloat(a0);}
public int getInt(int a0){return b.getInt(a0);}
public int getIntLE(int a0){return b.getIntLE(a0);}
public long getLong(int a0){return b.getLong(a0);}
public long getLongLE(int a0){return b.getLongLE(a0);}
public int getMedium(int a0){return b.getMedium(a0);}
public int getMediumLE(int a0){return b.getMediumLE(a0);}
public short getShort(int a0){return b.getShort(a0);}
public short getShortLE(int a0){return b.getShortLE(a0);}
public short getUnsignedByte(int a0){return b.getUnsignedByte(a0);}
public long getUnsignedInt(int a0){return b.getUnsignedInt(a0);}
public long getUnsignedIntLE(int a0){return b.getUnsignedIntLE(a0);}
public int getUnsignedMedium(int a0){return b.getUnsignedMedium(a0);}
public int getUnsignedMediumLE(int a0){return b.getUnsignedMediumLE(a0);}
public int getUnsignedShort(int a0){return b.getUnsignedShort(a0);}
public int getUnsignedShortLE(int a0){return b.getUnsignedShortLE(a0);}
public boolean hasArray(){return b.hasArray();}
public boolean hasMemoryAddress(){return b.hasMemoryAddress();}
public int hashCode(){return b.hashCode();}
public int indexOf(int a0,int a1,byte a2){return b.indexOf(a0,a1,a2);}
public ByteBuffer internalNioBuffer(int a0,int a1){return b.internalNioBuffer(a0,a1);}
public boolean isDirect(){return b.isDirect();}
public boolean isReadOnly(){return b.isReadOnly();}
public boolean isReadable(){return b.isReadable();}
public boolean isReadable(int a0){return b.isReadable(a0);}
public boolean isWritable(){return b.isWritable();}
public boolean isWritable(int a0){return b.isWritable(a0);}
public ByteBuf markReaderIndex(){return w(b.markReaderIndex());}
public ByteBuf markWriterIndex(){return w(b.markWriterIndex());}
public int maxCapacity(){return b.maxCapacity();}
public int maxWritableBytes(){return b.maxWritableBytes();}
public long memoryAddress(){return b.memoryAddress();}
public ByteBuffer nioBuffer(){return b.nioBuffer();}
public ByteBuffer nioBuffer(int a0,int a1){return b.nioBuffer(a0,a1);}
public int nioBufferCount(){return b.nioBufferCount();}
public ByteBuffer[] nioBuffers(){return b.nioBuffers();}
public ByteBuffer[] nioBuffers(int a0,int a1){return b.nioBuffers(a0,a1);}
public ByteOrder order(){return b.order();}
public ByteBuf order(ByteOrder a0){return w(b.order(a0));}
public boolean readBoolean(){return b.readBoolean();}
public byte readByte(){return b.readByte();}
public ByteBuf readBytes(byte[] a0,int a1,int a2){return w(b.readBytes(a0,a1,a2));}
public ByteBuf readBytes(byte[] a0){return w(b.readBytes(a0));}
public ByteBuf readBytes(ByteBuf a0,int a1,int a2){return w(b.readBytes(a0,a1,a2));}
public ByteBuf readBytes(ByteBuf a0,int a1){return w(b.readBytes(a0,a1));}
public ByteBuf readBytes(ByteBuf a0){return w(b.readBytes(a0));}
public ByteBuf readBytes(OutputStream a0,int a1) throws IOException{return w(b.readBytes(a0,a1));}
public ByteBuf readBytes(ByteBuffer a0){return w(b.readBytes(a0));}
public int readBytes(FileChannel a0,long a1,int a2) throws IOException{return b.readBytes(a0,a1,a2);}
public ByteBuf readBytes(int a0){return w(b.readBytes(a0));}
public int readBytes(GatheringByteChannel a0,int a1) throws IOException{return b.readBytes(a0,a1);}
public char readChar(){return b.readChar();}
public CharSequence readCharSequence(int a0,Charset a1){return b.readCharSequence(a0,a1);}
public double readDouble(){return b.readDouble();}
public float readFloat(){return b.readFloat();}
public int readInt(){return b.readInt();}
public int readIntLE(){return b.readIntLE();}
public long readLong(){return b.readLong();}
public long readLongLE(){return b.readLongLE();}
public int readMedium(){return b.readMedium();}
public int readMediumLE(){return b.readMediumLE();}
public ByteBuf readRetainedSlice(int a0){return w(b.readRetainedSlice(a0));}
public short readShort(){return b.readShort();}
public short readShortLE(){return b.readShortLE();}
public ByteBuf readSlice(int a0){return w(b.readSlice(a0));}
public short readUnsignedByte(){return b.readUnsignedByte();}
public long readUnsignedInt(){return b.readUnsignedInt();}
public long readUnsignedIntLE(){return b.readUnsignedIntLE();}
public int readUnsignedMedium(){return b.readUnsignedMedium();}
public int readUnsignedMediumLE(){return b.readUnsignedMediumLE();}
public int readUnsignedShort(){return b.readUnsignedShort();}
public int readUnsignedShortLE(){return b.readUnsignedShortLE();}
public int readableBytes(){return b.readableBytes();}
public int readerIndex(){return b.readerIndex();}
public ByteBuf readerIndex(int a0){return w(b.readerIndex(a0));}
public int refCnt(){return b.refCnt();}
public boolean release(){return b.release();}
public boolean release(int a0){return b.release(a0);}
public ByteBuf resetReaderIndex(){return w(b.resetReaderIndex());}
public ByteBuf resetWriterIndex(){return w(b.resetWriterIndex());}
public ByteBuf retain(){return w(b.retain());}
public ByteBuf retain(int a0){return w(b.retain(a0));}
public ByteBuf retainedDuplicate(){return w(b.retainedDuplicate());}
public ByteBuf retainedSlice(){return w(b.retainedSlice());}
public ByteBuf retainedSlice(int a0,int a1){return w(b.retainedSlice(a0,a1));}
public ByteBuf setBoolean(int a0,boolean a1){return w(b.setBoolean(a0,a1));}
public ByteBuf setByte(int a0,int a1){return w(b.setByte(a0,a1));}
public ByteBuf setBytes(int a0,byte[] a1,int a2,int a3){return w(b.setBytes(a0,a1,a2,a3));}
public ByteBuf setBytes(int a0,byte[] a1){return w(b.setBytes(a0,a1));}
public ByteBuf setBytes(int a0,ByteBuf a1,int a2,int a3){return w(b.setBytes(a0,a1,a2,a3));}
public ByteBuf setBytes(int a0,ByteBuf a1,int a2){return w(b.setBytes(a0,a1,a2));}
public ByteBuf setBytes(int a0,ByteBuf a1){return w(b.setBytes(a0,a1));}
public int setBytes(int a0,InputStream a1,int a2) throws IOException{return b.setBytes(a0,a1,a2);}
public ByteBuf setBytes(int a0,ByteBuffer a1){return w(b.setBytes(a0,a1));}
public int setBytes(int a0,FileChannel a1,long a2,int a3) throws IOException{return b.setBytes(a0,a1,a2,a3);}
public int setBytes(int a0,ScatteringByteChannel a1,int a2) throws IOException{return b.setBytes(a0,a1,a2);}
public ByteBuf setChar(int a0,int a1){return w(b.setChar(a0,a1));}
public int setCharSequence(int a0,CharSequence a1,Charset a2){return b.setCharSequence(a0,a1,a2);}
public ByteBuf setDouble(int a0,double a1){return w(b.setDouble(a0,a1));}
public ByteBuf setFloat(int a0,float a1){return w(b.setFloat(a0,a1));}
public ByteBuf setIndex(int a0,int a1){return w(b.setIndex(a0,a1));}
public ByteBuf setInt(int a0,int a1){return w(b.setInt(a0,a1));}
public ByteBuf setIntLE(int a0,int a1){return w(b.setIntLE(a0,a1));}
public ByteBuf setLong(int a0,long a1){return w(b.setLong(a0,a1));}
public ByteBuf setLongLE(int a0,long a1){return w(b.setLongLE(a0,a1));}
public ByteBuf setMedium(int a0,int a1){return w(b.setMedium(a0,a1));}
public ByteBuf setMediumLE(int a0,int a1){return w(b.setMediumLE(a0,a1));}
public ByteBuf setShort(int a0,int a1){return w(b.setShort(a0,a1));}
public ByteBuf setShortLE(int a0,int a1){return w(b.setShortLE(a0,a1));}
public ByteBuf setZero(int a0,int a1){return w(b.setZero(a0,a1));}
public ByteBuf skipBytes(int a0){return w(b.skipBytes(a0));}
public ByteBuf slice(){return w(b.slice());}
public ByteBuf slice(int a0,int a1){return w(b.slice(a0,a1));}
public String toString(){return b.toString();}
public String toString(Charset a0){return b.toString(a0);}
public String toString(int a0,int a1,Charset a2){return b.toString(a0,a1,a2);}
public ByteBuf touch(){return w(b.touch());}
public ByteBuf touch(Object a0){return w(b.touch(a0));}
public ByteBuf unwrap(){return w(b.unwrap());}
public int writableBytes(){return b.writableBytes();}
public ByteBuf writeBoolean(boolean a0){return w(b.writeBoolean(a0));}
public ByteBuf writeByte(int a0){return w(b.writeByte(a0));}
public ByteBuf writeBytes(byte[] a0,int a1,int a2){return w(b.writeBytes(a0,a1,a2));}
public ByteBuf writeBytes(byte[] a0){return w(b.writeBytes(a0));}
public ByteBuf writeBytes(ByteBuf a0,int a1,int a2){return w(b.writeBytes(a0,a1,a2));}
public ByteBuf writeBytes(ByteBuf a0,int a1){return w(b.writeBytes(a0,a1));}
public ByteBuf writeBytes(ByteBuf a0){return w(b.writeBytes(a0));}
public int writeBytes(InputStream a0,int a1) throws IOException{return b.writeBytes(a0,a1);}
public ByteBuf writeBytes(ByteBuffer a0){return w(b.writeBytes(a0));}
public int writeBytes(FileChannel a0,long a1,int a2) throws IOException{return b.writeBytes(a0,a1,a2);}
public int writeBytes(ScatteringByteChannel a0,int a1) throws IOException{return b.writeBytes(a0,a1);}
public ByteBuf writeChar(int a0){return w(b.writeChar(a0));}
public int writeCharSequence(CharSequence a0,Charset a1){return b.writeCharSequence(a0,a1);}
public ByteBuf writeDouble(double a0){return w(b.writeDouble(a0));}
public ByteBuf writeFloat(float a0){return w(b.writeFloat(a0));}
public ByteBuf writeInt(int a0){return w(b.writeInt(a0));}
public ByteBuf writeIntLE(int a0){return w(b.writeIntLE(a0));}
public ByteBuf writeLong(long a0){return w(b.writeLong(a0));}
public ByteBuf writeLongLE(long a0){return w(b.writeLongLE(a0));}
public ByteBuf writeMedium(int a0){return w(b.writeMedium(a0));}
public ByteBuf writeMediumLE(int a0){return w(b.writeMediumLE(a0));}
public ByteBuf writeShort(int a0){return w(b.writeShort(a0));}
public ByteBuf writeShortLE(int a0){return w(b.writeShortLE(a0));}
public ByteBuf writeZero(int a0){return w(b.writeZero(a0));}
public int writerIndex(){return b.writerIndex();}
public ByteBuf writerIndex(int a0){return w(b.writerIndex(a0));}
}
