#!/usr/bin/env bash
# Builds the face SDK's native stand-in (stubs/native/*.c) with the machine's gcc into target/native, once under
# each library name that a System.loadLibrary call of the com.welnotec wrappers names (lib<name>.so).
# Usage: tools/native-build.sh [java home]   (the pom passes ${java.home}; else JAVA_HOME, else javac's JDK)
set -euo pipefail
out=target/native
java_home=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
include="$java_home/include"
[ -f "$include/jni.h" ] || include=$(dirname "$(find /usr/lib/jvm -name jni.h 2>/dev/null | head -1)")
[ -f "$include/jni.h" ] || { echo "native-build: no jni.h under $java_home or /usr/lib/jvm" >&2; exit 1; }
platform=$(dirname "$(find "$include" -mindepth 2 -name jni_md.h | head -1)")
mkdir -p "$out"
built="$out/facesdk.so"
if [ ! -f "$built" ] || [ -n "$(find stubs/native -name '*.c' -newer "$built")" ]; then
  gcc -shared -fPIC -O2 -I"$include" -I"$platform" -o "$built" stubs/native/*.c -lm
fi
grep -rhoE 'System\.loadLibrary\( *"[^"]+"' src/main/java/com/welnotec | sed -E 's/.*"([^"]+)"/\1/' | sort -u |
  while read -r name; do cp -p "$built" "$out/lib$name.so"; done
