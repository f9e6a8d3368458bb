#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: the classes of main/ go to target/classes, of test/ to
# target/test-classes; Debian's aapt makes R (for the app and each AAR's package) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target res=() pkgs=()
for aar in "$t"/aar/*/*.aar; do
  dir=${aar%.aar} classes=$t/classes
  [[ $aar == */test/* ]] && classes=$t/test-classes
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  (cd "$dir" && jar xf "$aar")
  [ ! -f "$dir/classes.jar" ] || (cd "$classes" && jar xf "$dir/classes.jar")
  if [[ $aar == */main/* ]]; then
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
