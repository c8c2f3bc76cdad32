#!/bin/sh
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, makes R and target/resources.ap_
# with Debian's aapt, and tells Robolectric where the resources and the manifest are.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$name.aar")
  [ "$name" = monitor ] && continue
  (cd $T/classes && jar xf "../aar/$name/classes.jar")
  rm -rf $T/classes/META-INF
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
EXTRA=""
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
[ -n "$PKGS" ] && EXTRA="--extra-packages ${PKGS#:}"
aapt package -f -m --auto-add-overlay $EXTRA -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
