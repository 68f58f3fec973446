#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and makes R and target/resources.ap_ (the app's
# and the AARs' resources, the manifest and the assets) with Debian's aapt.
set -e
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
rm -rf target/aar-x target/r
mkdir -p target/aar-x target/classes target/r
S= P=
for a in target/aar/*.aar; do
  d=target/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
# <id name="x"/> is aapt2-only syntax; Debian's aapt wants <item type="id" name="x"/>
find target/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I $FW -J target/r --extra-packages "${P#:}" -F target/resources.ap_
