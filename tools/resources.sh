#!/usr/bin/env bash
# Run by the build (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied into
# OUT/aars, puts their classes into OUT/classes, and links their res/ folders with the app's
# src/main/res by aapt2 into the R classes (OUT/generated-sources/r, the app's package and each
# library package) and the resource apk OUT/resources.ap_ that Robolectric loads.
set -euo pipefail
OUT=${1:-target}
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null || { echo "resources.sh: aapt2 missing (apt-get install aapt android-framework-res)"; exit 1; }
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/aapt" "$OUT/generated-sources/r"

overlays=()
packages=()
for aar in "$OUT"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$OUT/aar/$name"
    # the marker sits in the classes folder, so that a fresh classes folder gets the classes again
    if [ ! -f "$OUT/classes/.aar-$name" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$(realpath "../../aars/$name.aar")")
        for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$OUT/classes" && jar xf "$(realpath --relative-to=. "$j")" && rm -rf META-INF)
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$OUT/aapt/$name.zip"
        fi
        touch "$OUT/classes/.aar-$name"
    fi
    [ -f "$OUT/aapt/$name.zip" ] && overlays+=(-R "$OUT/aapt/$name.zip")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# the app's own resources, compiled afresh each build, linked last so that they win
rm -f "$OUT/aapt/app.zip"
if [ -d src/main/res ] && [ -n "$(ls -A src/main/res)" ]; then
    aapt2 compile --dir src/main/res -o "$OUT/aapt/app.zip"
    overlays+=(-R "$OUT/aapt/app.zip")
fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
stable=()
[ -f src/main/stable-ids.txt ] && stable=(--stable-ids src/main/stable-ids.txt)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --java "$OUT/generated-sources/r" --extra-packages "$extra" "${stable[@]}" "${assets[@]}" \
    "${overlays[@]}" -o "$OUT/resources.ap_"
