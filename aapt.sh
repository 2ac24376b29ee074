#!/bin/bash
# Run by the build (pom.xml) after Maven has copied the resolved AARs into target/aar/main and
# target/aar/test: the classes of each AAR go to target/classes or target/test-classes, and its
# res/ is compiled together with src/main/res by Debian's aapt into R.java (one R for the app and
# one for each AAR package) and target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
root=$PWD
cd target
res=(-S "$root/src/main/res")
packages=
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        aar/main/*) classes=classes ;;
        *) classes=test-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$root/target/$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
rm -rf generated-sources/r
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.brilanor.GoraUpay
EOF
