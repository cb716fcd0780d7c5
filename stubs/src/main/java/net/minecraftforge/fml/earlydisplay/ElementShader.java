// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.ElementShader): the early display's GL program for its quads (position in screen pixels, texture, colour).
package net.minecraftforge.fml.earlydisplay;

import org.lwjgl.opengl.GL32C;

public class ElementShader {
    /**
     * Only FONT here; Forge's RenderType also lists other element kinds that its shader draws
     * differently.
     */
    public enum RenderType { FONT }
    private final int program;
    ElementShader() {
        program = GL32C.glCreateProgram();
        shader(GL32C.GL_VERTEX_SHADER, "#version 150\nin vec2 position; in vec2 uv; in vec4 colour; uniform vec2 screenSize; out vec2 fUv; out vec4 fColour;\n"
            + "void main() { fUv = uv; fColour = colour.zyxw; gl_Position = vec4(position / screenSize * vec2(2, -2) + vec2(-1, 1), 0, 1); }");
        shader(GL32C.GL_FRAGMENT_SHADER, "#version 150\nuniform sampler2D tex; in vec2 fUv; in vec4 fColour; out vec4 fragColor;\nvoid main() { fragColor = fColour * texture(tex, fUv); }");
        GL32C.glBindAttribLocation(program, 0, "position"); GL32C.glBindAttribLocation(program, 1, "uv"); GL32C.glBindAttribLocation(program, 2, "colour");
        GL32C.glLinkProgram(program);
        if (GL32C.glGetProgrami(program, GL32C.GL_LINK_STATUS) == GL32C.GL_FALSE) throw new IllegalStateException(GL32C.glGetProgramInfoLog(program));
    }
    private void shader(int type, String source) {
        int shader = GL32C.glCreateShader(type); GL32C.glShaderSource(shader, source); GL32C.glCompileShader(shader);
        if (GL32C.glGetShaderi(shader, GL32C.GL_COMPILE_STATUS) == GL32C.GL_FALSE) throw new IllegalStateException(GL32C.glGetShaderInfoLog(shader));
        GL32C.glAttachShader(program, shader); GL32C.glDeleteShader(shader);
    }
    public void activate() { GL32C.glUseProgram(program); }
    public void updateScreenSizeUniform(int width, int height) { GL32C.glUniform2f(GL32C.glGetUniformLocation(program, "screenSize"), width, height); }
    public void updateTextureUniform(int textureNumber) { GL32C.glUniform1i(GL32C.glGetUniformLocation(program, "tex"), textureNumber); }
    public void updateRenderTypeUniform(RenderType type) { } // the stand-in draws every type as colour times texture
}
