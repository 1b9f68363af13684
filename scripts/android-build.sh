#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AAR dependencies, runs aapt on the app's resources
# with theirs (R sources and the resources apk Robolectric reads), and puts the AARs' classes on the
# class path (main AARs into target/classes, test-only AARs into target/test-classes).
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" && mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # $1 = aars dir, $2 = classes dir, $3 = aars dir whose AARs are skipped
    [ -d "$1" ] || return 0
    find "$1" -name '*.aar' | sort | while read -r aar; do
        [ -n "${3:-}" ] && [ -f "$3/${aar#"$1"/}" ] && continue
        dir="$out/aar/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)"
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        rm -rf "$2/META-INF"
        echo "$dir"
    done
}

res_args=(); packages=()
for dir in $(unpack "$out/aars/main" "$out/classes"); do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
unpack "$out/aars/test" "$out/test-classes" "$out/aars/main" > /dev/null

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
