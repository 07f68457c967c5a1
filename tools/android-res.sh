#!/bin/sh
# Run by Maven (maven-antrun-plugin, phase generate-sources):  android-res.sh BASEDIR JETIFIER_CLASSPATH
# 1. jetifies the AARs still on the old support library, 2. puts every AAR's classes on the class path,
# 3. runs aapt over src/main/res, stubs/res and every AAR's res/ (R.java files + resource apk),
# 4. writes Robolectric's com/android/tools/test_config.properties.
set -eu
B=$(cd "$1" && pwd); T=$B/target; JETIFIER_CP=$2
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ] || ! command -v unzip >/dev/null 2>&1; then
  echo "android-res.sh: installing Debian packages aapt android-framework-res unzip" >&2
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip >/dev/null
fi
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar/jetified"

# 1. support-library AARs -> AndroidX (classes and layout XML, as Gradle's jetifier would)
JET=""
for aar in "$T"/aar/main/*.aar; do
  case $(basename "$aar") in
    com.onesignal.*|com.github.arimorty.*|com.bartoszlipinski.*|com.github.sundeepk.*|com.squareup.leakcanary.*|com.android.installreferrer.*)
      JET="$JET $aar $T/aar/jetified/$(basename "$aar")";;
  esac
done
if [ -n "$JET" ]; then
  java -cp "$JETIFIER_CP" "$B/tools/Jetify.java" $JET
  for j in "$T"/aar/jetified/*.aar; do [ -f "$j" ] && mv "$j" "$T/aar/main/"; done
fi

# 2. + 3.
RES="-S $B/src/main/res"; [ -d "$B/stubs/res" ] && RES="$RES -S $B/stubs/res"
PKGS=":io.victoralbertos.breadcumbs_view"
for scope in main test; do
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ $scope = main ]; then
      if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
    fi
  done
done
rm -rf "$T"/classes/META-INF/*.kotlin_module
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" $RES \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${PKGS#:}"

# 4.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
P
