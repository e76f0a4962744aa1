#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, copies the sources that are in the
# build (src/main/java and stubs/, less the pom's <left.out> list), compiles the resources with
# Debian's aapt into R classes and a resource apk, and points Robolectric at them.
# Arguments: the left-out paths (shell globs under src/main/java).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: res and manifest to target/aar/<name>, classes into the class output of their scope.
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes
for scope_dir in $T/aar-files/*; do
  [ -d "$scope_dir" ] || continue
  scope=$(basename "$scope_dir")
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for aar in "$scope_dir"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $T/aar/"$name"
    [ -f $T/aar/"$name"/classes.jar ] && unzip -qo $T/aar/"$name"/classes.jar -d "$out"
    for jar in $T/aar/"$name"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  done
done

# 2. Sources in the build.
SRC=$T/generated-sources/app
rm -rf $SRC && mkdir -p $SRC
cp -r src/main/java/. $SRC/
[ -d stubs ] && cp -r stubs/. $SRC/
for pattern in "$@"; do
  (cd $SRC && for f in $pattern; do rm -rf "$f"; done)
done

# 3. Resources: one aapt run over the app and every library, so all ids agree.
GEN=$T/generated-sources/aapt
rm -rf $GEN && mkdir -p $GEN
res_args=(-S src/main/res)
libs=()
for d in $T/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  [ -s "$d/R.txt" ] && libs+=("$d")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I $FRAMEWORK -J $GEN --output-text-symbols $T -F $T/resources.ap_ "${assets[@]}"
# Library R classes: the symbols in each library's R.txt, valued from the merged table.
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != ru.ixsanex.notes ] || continue
  dir=$GEN/${pkg//.//}; mkdir -p "$dir"
  [ -f "$dir/R.java" ] && continue
  awk -v pkg="$pkg" '
    NR == FNR { v[$2" "$3] = substr($0, index($0, $4)); next }
    { k = $2" "$3; if (!(k in v)) next; by[$2] = by[$2] "    public static " ($1 == "int[]" ? "int[]" : "int") " " $3 " = " v[k] ";\n" }
    END {
      printf "package %s;\npublic final class R {\n", pkg
      for (t in by) printf "  public static final class %s {\n%s  }\n", t, by[t]
      print "}"
    }' $T/R.txt "$d/R.txt" > "$dir/R.java"
done

# 4. Robolectric reads the resources through the file that the Android build writes for tests.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ru.ixsanex.notes
PROPS
