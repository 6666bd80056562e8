#!/usr/bin/env bash
# Copies src/main/java to target/kotlin-src less the files named in build/excluded-sources.txt
# (classes from other versions left out of the build). Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go to target/classes
# (test AARs to target/test-classes), their resources and the app's are compiled by Debian's aapt
# into R.java files and one resource APK for Robolectric (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/aapt $T/generated-sources/r
rm -rf $T/kotlin-src && mkdir -p $T/kotlin-src
cp -r src/main/java/. $T/kotlin-src/
sed '/^#/d;/^$/d' build/excluded-sources.txt | while read -r f; do rm "$T/kotlin-src/$f"; done
mkdir -p $T/aar/x $T/aapt/extra/res/values $T/classes $T/test-classes $T/generated-sources/r $T/robolectric

unpack() { # $1 AAR, $2 where its classes go
  local dir=$T/aar/x/$(basename "$1" .aar)
  mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  true
}

res_dirs=(-S src/main/res)
packages=()
for aar in $(ls $T/aar/main/*.aar | sort); do
  unpack "$aar" $T/classes
  dir=$T/aar/x/$(basename "$aar" .aar)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 cannot read <id name="x"/> in values files
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
for aar in $T/aar/test/*.aar; do unpack "$aar" $T/test-classes; done

# Two framework attributes newer than Debian's framework-res.apk (API 29), pinned to their real ids.
cat > $T/aapt/extra/AndroidManifest.xml <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > $T/aapt/extra/res/values/attrs.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <attr name="dataExtractionRules" format="reference"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <public type="attr" name="dataExtractionRules" id="0x0101063e"/>
</resources>
XML
aapt package -f -x -M $T/aapt/extra/AndroidManifest.xml -S $T/aapt/extra/res -I $FRAMEWORK -F $T/aapt/android-extra.apk

# The tests' copy also declares ComponentActivity, which Compose's createComposeRule() starts.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="false" />\n    </application>#' \
  src/main/AndroidManifest.xml > $T/robolectric/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --non-constant-id \
  -I $FRAMEWORK -I $T/aapt/android-extra.apk \
  -M $T/robolectric/AndroidManifest.xml "${res_dirs[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.fensalin.bahonom | paste -sd:)" \
  -J $T/generated-sources/r -F $T/robolectric/resources.apk
