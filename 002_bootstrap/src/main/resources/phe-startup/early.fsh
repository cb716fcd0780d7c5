#version 150
// The 1441x786 artwork centred at EarlyTheme's scale, black around it, and the progress bar above the status line
// (Progress filled; Motion >= 0 moves a segment along it while the amount is unknown).
uniform sampler2D Sampler0;
uniform vec2 ScreenSize;
uniform float Progress;
uniform float Motion;
in vec2 uv;
out vec4 fragColor;

void main() {
    vec2 size = vec2(1441.0, 786.0);
    float scale = min(max(ScreenSize.x / size.x, ScreenSize.y / size.y), min(ScreenSize.x / 900.0, ScreenSize.y / 440.0));
    vec2 art = (uv * ScreenSize - (ScreenSize - size * scale) / 2.0) / scale;
    vec4 colour = all(greaterThanEqual(art, vec2(0.0))) && all(lessThan(art, size)) ? texture(Sampler0, art / size) : vec4(0.0, 0.0, 0.0, 1.0);
    vec2 bar = (art - vec2(420.5, 560.0)) / vec2(600.0, 5.0);
    if (all(greaterThanEqual(bar, vec2(0.0))) && all(lessThan(bar, vec2(1.0)))) {
        bool lit = Motion < 0.0 ? bar.x < Progress : abs(bar.x - Motion) < 0.12;
        colour = lit ? vec4(0.62, 0.26, 0.21, 1.0) : vec4(0.21, 0.22, 0.21, 1.0);
    }
    fragColor = vec4(colour.rgb, 1.0);
}
