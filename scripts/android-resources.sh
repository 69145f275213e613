#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs' classes onto the class path, and makes the R
# classes and the resource APK with Debian's aapt from src/main/res, src/main/assets and the
# libraries' res; writes the test config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/generated-sources/r"

# aapt v1 links against the API-34 resource table of android-all 14 (it can't read 15's)
framework=$t/framework/framework.jar

# unpack <aar list file> <classes dir>; prints "res-dir package" for each AAR with res
unpack() {
    local list=$1 dest=$2 aar name dir
    for aar in $(tr ':' ' ' < "$list"); do
        name=$(basename "$aar" .aar)
        dir=$t/aar/$name
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
            for jar in "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
            done
            [ -d "$dir/res" ] && python3 "$base/scripts/aapt1-res.py" "$dir/res"
            touch "$dir/.done"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            echo "$dir/res $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}

unpack "$t/aars-main.txt" "$t/classes" > "$t/aar-res.txt"
# the test-only AARs (androidx.test monitor, ...) go to the test classes
tr ':' '\n' < "$t/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$t/aars-main.txt") | paste -sd: > "$t/aars-test-only.txt" || true
unpack "$t/aars-test-only.txt" "$t/test-classes" > /dev/null

args=(-S src/main/res)
packages=""
while read -r res pkg; do
    args+=(-S "$res")
    case ":$packages:" in *":$pkg:"*) ;; *) packages=${packages:+$packages:}$pkg ;; esac
done < "$t/aar-res.txt"
[ -d src/main/assets ] && args+=(-A src/main/assets)

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}" \
    -F "$t/resources.ap_" -J "$t/generated-sources/r" --extra-packages "$packages"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.veltaria
EOF
