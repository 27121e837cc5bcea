precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;
uniform vec2 resolution;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float snow = 0.0;
    for (int layer = 1; layer <= 3; layer++) {
        float size = float(layer) * 6.0;
        vec2 uv = textureCoordinate * resolution * size / 3.0;
        uv.y += time * float(layer) * 2.0;
        vec2 cell = floor(uv);
        vec2 flake = vec2(hash(cell), hash(cell + 7.0));
        float d = length(fract(uv) - flake);
        snow += smoothstep(0.12, 0.0, d) * step(0.6, hash(cell + 3.0));
    }
    gl_FragColor = vec4(mix(color.rgb, vec3(1.0), clamp(snow, 0.0, 1.0)), color.a);
}
