#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path, and links the app's resources with Debian's
# aapt into R.java and target/app.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages="com.vellalin:com.common.res"
for f in "$t"/aars/*.aar; do
    name=$(basename "$f" .aar)
    dir=$t/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$f")
    case $name in
        androidx.test.*) dest=$t/test-classes ;;
        *) dest=$t/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$dest" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$t/generated-sources/r" \
    -F "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.fast_cache_junk_cleaner.booster_master
EOF
