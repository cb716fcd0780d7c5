// Stand-in for Forge 47 (net.minecraftforge.fml.loading.progress.Message): a startup progress label.
package net.minecraftforge.fml.loading.progress;

public class Message {
    private final String text;
    public Message(String text) { this.text = text; }
    public String getText() { return text; }
}
