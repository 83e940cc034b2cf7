#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for here: unpacks the AARs that
# maven-dependency-plugin copied to <target>/aars, puts their classes on the class path, and makes
# R for the app and every library package, plus the resource package Robolectric loads, with aapt.
set -euo pipefail
target=$1
out=$target/aar
gen=$target/generated-sources/r
rm -rf "$out" "$gen" "$target/assets"
mkdir -p "$out" "$gen" "$target/assets" "$target/classes" "$target/test-classes"

unpack() { # $1: folder of .aar files, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits 11 when a jar has no META-INF to leave out; any other failure stops the build.
            if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
        done
        if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets/"; fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# aapt 1 can't read aapt2's <id name="x"/> form.
find "$out" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +

args=(-S src/main/res)
packages=()
for dir in "$out"/*/; do
    case "$dir" in */monitor*|*/espresso*) continue ;; esac
    if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done

aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${args[@]}" \
    -A "$target/assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
