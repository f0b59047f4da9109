#!/usr/bin/env bash
# Build step (run by maven-antrun at generate-sources): unpacks the AARs' classes onto the class path,
# compiles the manifest and the app's and AARs' res with aapt into R (compiled to target/classes) and target/resources.ap_,
# and writes the test_config.properties through which Robolectric finds them.
set -e
t=$1
out=$t/generated-sources/aapt
mkdir -p "$t/classes" "$t/aar" "$out" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in $(find "$t/aars" -name '*.aar' | sort); do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$t/classes"
    pkgs+=($(unzip -p "$j" | grep -oa '[a-z0-9/]*/R\$[a-z]*' | sed 's|/R\$.*||' | tr / . | grep -vx android || true))
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  ${extra:+--extra-packages "$extra"} "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$t/resources.ap_"
# R is compiled here, not as a source root: the compiler's excludes keep src's R.java out by the same path
javac -nowarn -d "$t/classes" $(find "$out" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalbetec.live
PROPS
