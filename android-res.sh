#!/usr/bin/env bash
# The Android step of pom.xml (generate-sources). Each AAR that Maven copied to target/aar-files
# is unpacked; its classes.jar (and libs/*.jar) into target/classes, so the compilers and tests see
# them. Debian's aapt then links src/main/res with the res of every AAR against Debian's Android
# framework, writes com.yd.ydcheckinginsystem.R and the libraries' R classes, and the resource APK
# that Robolectric reads (binary resource mode).
set -eo pipefail
target=$1
rm -rf "$target/aar"
for f in "$target"/aar-files/*.aar; do
    d="$target/aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qq -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
        # Debian's aapt reads an id only as <item type="id" .../>, a forward @id only as @+id,
        # and an android: attribute without a format
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qq -o "$j" -d "$target/classes"
    done
done
res=()
pkgs=()
for d in "$target"/aar/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.yd.ydcheckinginsystem
PROPS
