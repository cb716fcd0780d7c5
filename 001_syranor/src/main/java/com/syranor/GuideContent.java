/*
 * Holds the escape guide as fixed data and turns it into the contents of a written-book stack.
 * SECTIONS pairs each titled section with its paragraphs and illustrations, and its accessors pass
 * text through Texts.s. PAGES is built once from the raw record fields, so each title and each
 * paragraph becomes its own page. prepare turns those pages into components with Texts.c and
 * writes them onto a stack's tag, together with title, author, resolved and generation entries.
 * Each call builds a fresh page list, so it can run again on the same stack.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Has only static members and nested records; callers read SECTIONS or the illustration constants
 * directly and call prepare to fill a book stack.
 */
public final class GuideContent {
    /**
     * Written unchanged as the book's title entry by prepare, and passed through Texts.c by
     * GuideItem for the item's display name.
     */
    public static final String TITLE = "Project Horror Escape Guide";
    /**
     * One picture attached to a section: id is a short key, width and height are stored as given,
     * and only caption is passed through Texts.s when read through its accessor.
     */
    public record Illustration(String id, int width, int height, String caption) {
        /**
         * Overrides the record accessor, so every caller of caption() gets the processed text
         * rather than the stored string.
         */
        public String caption() {
            return Texts.s(caption);
        }
    }
    /**
     * Both title() and paragraphs() override the record accessors, so callers outside the
     * enclosing class see processed text; code that reads the fields directly, such as
     * fallbackPages, sees the literal strings.
     */
    public record Section(String title, List<String> paragraphs, List<Illustration> images) {
        public String title() {
            return Texts.s(title);
        }

        /**
         * The no-argument form supplies the fixed key "J" as radioKey, the same key prepare passes
         * to Texts.c, so both paths hand Texts the same value.
         */
        public List<String> paragraphs() {
            return paragraphs("J");
        }

        /**
         * Maps each stored paragraph through Texts.s with radioKey, keeping list order, and
         * returns an unmodifiable list from Stream.toList; the stored list itself is left as it
         * was. The Mission Radio section's first paragraph holds a %s placeholder, and radioKey
         * travels alongside it into Texts.s.
         */
        public List<String> paragraphs(Object radioKey) {
            return paragraphs.stream().map(p -> Texts.s(p, radioKey)).toList();
        }
    }

    /**
     * These constants are referenced inside SECTIONS, so they must stay declared above it: static
     * fields initialise in source order, and a constant declared later would still be null when
     * SECTIONS is built, which makes List.of throw.
     */
    public static final Illustration RECIPE = new Illustration("recipe", 369, 182, "Notice Board crafting recipe");
    public static final Illustration CHECKLIST = new Illustration("checklist", 1280, 720, "Expanded Required Entities list");
    public static final Illustration EXPAND = new Illustration("expand", 1280, 720, "Open the Required Entities list");
    public static final Illustration GPS = new Illustration("gps", 71, 68, "GPS Signal Device");
    public static final Illustration PUMPKIN = new Illustration("pumpkin", 138, 162, "Carved pumpkin disguise");
    public static final Illustration INFORMATION = new Illustration("information", 1280, 720, "Monster information buttons");
    public static final Illustration CAPTURE = new Illustration("capture", 768, 432, "Taking a photograph — video loop");
    public static final Illustration FINISHED = new Illustration("finished", 1471, 844, "The finished photograph");
    /**
     * Fourteen sections in reading order, each paragraph a separate string; sections without
     * pictures pass List.of(), and STEP 3 and STEP 5 each list two illustrations whose order is
     * kept. Every list here is an immutable List.of value, so the guide cannot be altered at
     * runtime.
     */
    public static final List<Section> SECTIONS = List.of(
        new Section("What Is Your Goal?", List.of("Forget everything you know about traditional Minecraft—this modpack isn't about mining diamonds, maxing out your gear, or slaying the Ender Dragon. Your true objective is entirely different: survive, gather evidence, and escape.",
            "You are stranded in a hostile, nightmarish world. Instead of charging into battle, your primary mission is to uncover the truth. Equipped with a camera, you must take photo evidence of the dangerous monsters and creatures that haunt this realm."), List.of()),
        new Section("Mission Radio — Story", List.of("Press %s to contact your Mission Operator and listen to radio messages.",
            "New dialogues become available as you collect monster evidence and progress through your mission.",
            "Whenever a new message is available, you'll receive a notification."), List.of()),
        new Section("STEP 1 — SURVIVE YOUR FIRST NIGHT", List.of("Your first task is to get familiar with your surroundings and establish a small base where you can find shelter during the night.",
            "A safe place to rest, store your supplies, and prepare for your investigations can make all the difference.",
            "But don't feel too comfortable. In this world, even the walls of your home may not always keep you safe."), List.of()),
        new Section("STEP 2 — CRAFT YOUR NOTICE BOARD", List.of("Before beginning your investigation, you should craft a Notice Board.",
            "This board is one of the most important tools in Project Horror: Escape. It allows you to collect and organize photographic evidence of the monsters you encounter.",
            "Every valid monster photograph can be attached to the board, helping you track your progress toward completing the mission.",
            "Use the crafting recipe below to create your Notice Board."), List.of(RECIPE)),
        new Section("STEP 3 — FIND YOUR REQUIRED TARGETS", List.of("Once you have placed your Notice Board, right-click it to open the investigation interface.",
            "In the upper-left corner, you will find your evidence counter and a small arrow button.",
            "Click this arrow to expand the list of required entities.",
            "This list shows every monster that can be documented for your mission.",
            "A red cross means that you have not yet collected the required evidence. A green checkmark means that the monster's photograph has been successfully added to your board."), List.of(EXPAND, CHECKLIST)),
        new Section("STEP 4 — LEARN ABOUT YOUR TARGETS", List.of("Finding the required monsters will not always be easy.",
            "Fortunately, your Notice Board contains valuable information about the creatures you are searching for.",
            "Next to every monster's name, you will find a small information button marked with an exclamation point.",
            "Click this button to read a short description of the creature, including clues about where it may appear and how it behaves.",
            "Use these hints to prepare for your encounters—but remember that knowing where a monster lives does not make it any less dangerous."), List.of(INFORMATION)),
        new Section("STEP 5 — CAPTURE THE EVIDENCE", List.of("Your investigation begins with the camera provided when you first enter the world.",
            "Explore the environment and search for the creatures listed on your Notice Board.",
            "When you encounter a required monster, aim your camera at it and take a photograph.",
            "If the monster is successfully recognized, the resulting picture will be marked as Required Evidence.",
            "Return to your Notice Board and attach your photographs to register them as completed objectives.",
            "You can add pictures individually or use the automatic picture collection function.",
            "Be careful during your investigations. Some creatures may react aggressively when they realize they are being watched."), List.of(CAPTURE, FINISHED)),
        new Section("STEP 6 — PREPARE FOR EXTRACTION", List.of("Your final objective is to collect enough valid photographic evidence to unlock the evacuation mission.",
            "The number of photographs required depends on your selected difficulty.",
            "On Normal difficulty, you must document any 6 different required monsters.",
            "On Hard difficulty and on dedicated servers, you must document all 12 required monsters. Essential and LAN worlds keep the host's selected difficulty.",
            "Remember that simply keeping the photographs in your inventory is not enough. The evidence must be attached to your Notice Board.",
            "Once you have collected enough evidence, the Start End Mission option becomes available.",
            "Select it to receive your GPS Signal Device."), List.of()),
        new Section("STEP 7 — SEND THE EXTRACTION SIGNAL", List.of("After unlocking the final mission, you will receive a GPS Signal Device.",
            "This device is your only way to request evacuation.",
            "When you are ready, hold the GPS Signal Device and right-click to transmit your location.",
            "A 90-second extraction countdown will begin.",
            "You must survive until the countdown reaches zero.",
            "However, sending the signal comes with a dangerous consequence.",
            "The frequency does not only attract your rescuers. Something else can detect it too."), List.of(GPS)),
        new Section("STEP 8 — BEWARE OF THE DISRUPTOR", List.of("The signal emitted by your GPS device attracts a mysterious creature known as The Disruptor.",
            "Something about the frequency seems to awaken its attention, drawing it toward the source of the transmission.",
            "At first, the creature may wander nearby, searching for signs of human life.",
            "As it approaches, strange disturbances may begin appearing on your screen. Your vision may flicker, the signal may become unstable, and the closer it gets, the more intense these effects become.",
            "Fortunately, there is a way to deceive it.",
            "A carved pumpkin worn on your head can hide your identity, causing the creature to mistake you for something harmless.",
            "But do not trust the disguise completely.",
            "The Disruptor is not easily fooled forever. As time passes, it becomes increasingly aware of the presence hiding beneath the mask. Eventually, even a carefully worn pumpkin will no longer prevent it from recognizing you.",
            "Nevertheless, the pumpkin remains one of your greatest chances of survival. As long as you remain calm and avoid suspicious movements, it may protect you through the most dangerous moments of your evacuation.",
            "Stay quiet. Stay disguised. And never assume that the creature has stopped searching."), List.of()),
        new Section("STEP 9 — DISGUISE YOURSELF", List.of("The easiest way to hide from The Disruptor is to wear a carved pumpkin on your head.",
            "While wearing the pumpkin, the creature may mistake you for something other than a human.",
            "However, the disguise only works if you behave carefully.",
            "Avoid sprinting, jumping, attacking the monster, or removing your pumpkin while it is nearby.",
            "Any suspicious movement can expose your identity and cause the creature to attack.",
            "Even a perfect disguise cannot protect you forever. Stay alert, even when you think you have gone unnoticed.",
            "The pumpkin remains an excellent way to avoid immediate detection.",
            "Stay calm, move carefully, and avoid attracting unnecessary attention."), List.of(PUMPKIN)),
        new Section("STEP 10 — STAY VISIBLE TO THE HELICOPTER", List.of("Surviving The Disruptor is not the only challenge.",
            "The rescue helicopter must also be able to locate you.",
            "Make sure you are standing beneath an open sky before the evacuation countdown reaches zero.",
            "If you hide underneath a roof, inside a cave, or beneath solid blocks, the helicopter may be unable to locate your position.",
            "You will receive a warning whenever your position prevents the helicopter from finding you.",
            "If the countdown ends while your view of the sky is obstructed, the extraction will fail.",
            "Choose your hiding place carefully. You need to stay safe from the monster while remaining visible to your rescuers."), List.of()),
        new Section("WORK IN PROGRESS — ACTIVE DEVELOPMENT", List.of("Project Horror: Escape is still in active development and may contain bugs or unexpected issues.",
            "The modpack is already playable from beginning to end, including the final evacuation mission. However, it is not yet fully complete.",
            "More story elements, improvements, and new content are planned for future updates.",
            "If you find any bugs or have ideas, suggestions, or feedback, please share them in the CurseForge comments. Your feedback helps improve the modpack!"), List.of()),
        new Section("GAMEPLAY TIPS", List.of("For the best experience, we recommend enabling Keep Inventory when creating your world.",
            "This allows you to keep your items after death and makes the horror adventure less frustrating.",
            "You can also enable it using:", "/gamerule keepInventory true", "This setting is optional, but recommended."), List.of()));

    // Flattens every section title and paragraph into plain book pages.
    public static final String[] PAGES = fallbackPages();
    /**
     * Runs during class initialisation and depends on SECTIONS already being assigned, which holds
     * only because PAGES is declared after it. It reads the fields title and paragraphs directly,
     * so pages keep the raw strings, including the %s placeholder, and Texts.c is applied to each
     * one later in prepare. With 14 sections and 77 paragraphs the result has 91 entries.
     */
    private static String[] fallbackPages() {
        ArrayList<String> pages = new ArrayList<>();
        // Each section's title is added before its paragraphs, so a heading page always comes
        // right before its body pages; illustrations are not turned into pages.
        for (Section section : SECTIONS) { pages.add(section.title); pages.addAll(section.paragraphs); }
        return pages.toArray(String[]::new);
    }

    /**
     * Rewrites the book entries on the given stack on every call; GuideItem calls it on each use,
     * so the stored pages are rebuilt from PAGES through Texts.c each time rather than kept from
     * an earlier use.
     */
    public static void prepare(ItemStack stack) {
        // All entries below go into this tag, and each call writes the same five keys.
        CompoundTag tag = stack.m_41784_();
        // A new ListTag is created per call, so pages from an earlier call are never appended to.
        ListTag pages = new ListTag();
        for (String page : PAGES) {
            // Each page is made into a component by Texts.c with the same "J" key that
            // Section.paragraphs() uses, passed through Component.Serializer.m_130703_, and
            // wrapped by StringTag.m_129297_ before being added, keeping PAGES order.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Texts.c(page, "J"))));
        }
        // Title and author are fixed strings, written the same way no matter which player holds
        // the book.
        tag.m_128359_("title", TITLE);
        tag.m_128359_("author", "Project Horror: Escape");
        tag.m_128365_("pages", pages);
        // resolved is set to true and generation to 0 on every call, so neither value carries over
        // from an earlier state of the stack.
        tag.m_128379_("resolved", true);
        tag.m_128405_("generation", 0);
    }
}
