#!/usr/bin/env bash
# Unpacks the AARs and the indicator apklib that maven-dependency-plugin copied, puts their jars in
# one folder for javac's -extdirs and surefire, and runs aapt to make R and the resource apk that
# Robolectric loads. Called by exec-maven-plugin in generate-sources with target/ as its argument.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
unpacked="$target/unpacked"
libs="$target/libs"
gen="$target/generated-sources/android"
rm -rf "$unpacked" "$libs" "$gen"
mkdir -p "$unpacked" "$libs" "$gen"

for archive in "$aars"/*; do
    name="$(basename "$archive")"
    name="${name%.*}"
    artifact="${name%-*}"
    mkdir -p "$unpacked/$artifact"
    (cd "$unpacked/$artifact" && jar xf "$archive")
    if [ "$artifact" = monitor ]; then
        cp "$unpacked/$artifact/classes.jar" "$target/monitor.jar"
        continue
    fi
    [ -f "$unpacked/$artifact/classes.jar" ] && cp "$unpacked/$artifact/classes.jar" "$libs/$artifact.jar"
    if [ -d "$unpacked/$artifact/libs" ] && [ "$artifact" != library ]; then
        find "$unpacked/$artifact/libs" -name '*.jar' -exec cp {} "$libs/" \;
    fi
done

indicator="$unpacked/library/src/com/viewpagerindicator"
mkdir -p "$gen/com/viewpagerindicator"
cp "$indicator/CirclePageIndicator.java" "$indicator/PageIndicator.java" "$gen/com/viewpagerindicator/"

aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:com.viewpagerindicator \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" \
    -S "$unpacked/appcompat-v7/res" \
    -S "$unpacked/recyclerview-v7/res" \
    -S "$unpacked/library/res" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" \
    -F "$target/resources.ap_"
# The committed Manifest.java stands; aapt writes its own when the manifest declares a permission.
rm -f "$gen/nl/valsalin/strandapp/denhaag/Manifest.java"

config="$target/android-test-config/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=nl.valsalin.strandapp.denhaag
PROPS
