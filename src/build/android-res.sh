#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: run in generate-sources by exec-maven-plugin.
#   android-res.sh <target dir> <project dir> <app package> <framework-res.apk> [only]
# 1. relocates the kotlinx.android.synthetic compiler plugin for the plain Kotlin compiler;
# 2. unpacks the AARs that Maven resolved: classes into target/classes (test AARs into test-classes), res aside;
# 3. links src/main/res with the AARs' res through Debian's aapt: R classes and target/resources.ap_;
# 4. stages the sources to compile (src/main/java and stubs/lib, less src/build/excluded.txt) in target/app-src.
set -euo pipefail
T=$1; B=$2; PKG=$3; FW=$4; ONLY=${5:-}
KP=$T/kotlin-plugins
cd "$B"

# 1. the synthetic plugin, relocated once per jar
sum=$(md5sum "$KP/kotlin-android-extensions.jar" | cut -d' ' -f1)
if [ "$(cat "$KP/relocated.md5" 2>/dev/null)" != "$sum" ]; then
  java -cp "$KP/asm.jar:$KP/asm-commons.jar" src/build/RelocateJar.java \
    "$KP/kotlin-android-extensions.jar" "$KP/relocated.jar" org/jetbrains/kotlin/com/intellij/=com/intellij/
  mv "$KP/relocated.jar" "$KP/kotlin-android-extensions.jar"
  md5sum "$KP/kotlin-android-extensions.jar" | cut -d' ' -f1 > "$KP/relocated.md5"
fi

# 2. AARs
unpack() { # list-file dest-root classes-dir
  local list=$1 dest=$2 classes=$3
  mkdir -p "$classes"
  { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir=$dest/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      [ -d "$dir/res" ] && java src/build/AarResFix.java "$dir/res"
      # a library still built on the old support library refers to its androidx names instead
      if [ -f "$dir/classes.jar" ] && { unzip -p "$dir/classes.jar" || true; } | grep -aq 'android/support/v7/'; then
        java -cp "$KP/asm.jar:$KP/asm-commons.jar" src/build/RelocateJar.java "$dir/classes.jar" "$dir/jetified.jar" \
          android/support/v7/app/=androidx/appcompat/app/ android/support/v7/view/=androidx/appcompat/view/
        mv "$dir/jetified.jar" "$dir/classes.jar"
      fi
      touch "$dir/.done"
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
    echo "$dir"
  done
}
unpack "$T/aars/main.txt" "$T/aars/main" "$T/classes" > "$T/aars/main.dirs"
unpack "$T/aars/test.txt" "$T/aars/test" "$T/test-classes" > /dev/null

# 3. resources
resargs=(-S src/main/res)
[ -d stubs/res ] && resargs+=(-S stubs/res)
extra=com.syvara.core:com.fennolia.homanager:io.rong.imkit
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    extra="$extra:$p"
  fi
done < "$T/aars/main.dirs"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  "${resargs[@]}" "${assets[@]}" --extra-packages "$extra" --max-res-version 30 \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# aapt writes javadoc for every field: strip it so that javac reads the R classes fast
find "$T/generated-sources/r" -name R.java -exec sed -i -e '/^ *\/\*\*/,/\*\//d' {} +

# 4. sources to compile; -Dbuild.only=a,b stages just those paths under src/main/java (for trying a part)
rm -rf "$T/app-src"; mkdir -p "$T/app-src"
if [ -n "$ONLY" ]; then
  for path in ${ONLY//,/ }; do
    mkdir -p "$T/app-src/$(dirname "$path")"; cp -a "src/main/java/$path" "$T/app-src/$path"
  done
else
  cp -a src/main/java/. "$T/app-src/"
fi
[ -d stubs/lib ] && cp -a stubs/lib/. "$T/app-src/"
if [ -z "$ONLY" ] && [ -f src/build/excluded.txt ]; then
  { grep -v '^\s*\(#\|$\)' src/build/excluded.txt || true; } | while read -r path; do
    rel=${path#src/main/java/}
    if [ -n "$rel" ]; then rm -rf "${T:?}/app-src/$rel"; fi
  done
fi
