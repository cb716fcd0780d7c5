// Stand-in for Minecraft 1.20.1 (net.minecraft.client.CameraType): written from the mod's callers.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON(true), THIRD_PERSON_BACK(false), THIRD_PERSON_FRONT(false);
    CameraType(boolean firstPerson) { }
}
