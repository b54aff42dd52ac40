#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aars.txt and target/test-aars.txt
# list (dependency:build-classpath), puts their classes on the class paths, links the app's and
# their resources with aapt into R sources and target/resources.ap_, and tells Robolectric where
# the manifest and resources are.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
base="$PWD"
t="$base/target"
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
packages=()
n=0
unpack() { # list file, class folder
    [ -s "$1" ] || return 0
    local aar dir
    for aar in $(tr ':' ' ' < "$1"); do
        n=$((n + 1))
        dir="$t/aar/$n-$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
        if [ -d "$dir/res" ] && [ "$2" = "$t/classes" ]; then
            # aapt 1 does not know aapt 2's short form of an id declaration.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
        fi
    done
}
unpack "$t/aars.txt" "$t/classes"
unpack "$t/test-aars.txt" "$t/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lanteria.qrcodereaderandcreator
EOF
