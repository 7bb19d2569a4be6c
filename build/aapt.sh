#!/bin/bash
# Unpacks every AAR (main and test scope) into target/, puts its classes on the class path and
# runs aapt over the app's and the libraries' resources to make R and target/resources.ap_.
set -e
T=target; mkdir -p $T/aars $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aar-files/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aars/$n
  [ -d "$d" ] || { unzip -qo "$aar" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'; }
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
