#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aars' classes into the class folders and makes R.java
# plus the binary resources (resources.ap_) with Debian's aapt, from src/main/res and the aars' res.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-res"
res_args=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar-res/$name"
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  classes="$target/classes"
  [ -f "$target/aars/main/$name.aar" ] || classes="$target/test-classes"
  [ -f "$out/classes.jar" ] && { unzip -q -o "$out/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$out/res" ] && [ -f "$target/aars/main/$name.aar" ]; then res_args+=(-S "$out/res"); fi
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.mediacompat:com.malinskiy.superrecyclerview:cn.jzvd
