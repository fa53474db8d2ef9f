#!/usr/bin/env bash
# Unpacks the AARs that the build copied to target/aars (their classes onto the classpath, the test
# ones apart) and runs aapt once: R for the app and each library, and the resource table for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-libs $t/generated-sources/r
res=()
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case "$d" in
        */monitor-*|*/espresso-*) unzip -qo "$d/classes.jar" -d $t/test-libs ;;
        *) unzip -qo "$d/classes.jar" -d $t/classes
           if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
           pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")") ;;
    esac
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
