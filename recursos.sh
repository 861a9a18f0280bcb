#!/usr/bin/env bash
# Abre las AAR que copia Maven (target/aar), pone sus clases en target/classes y hace R
# con el aapt de Debian; deja también el fichero que Robolectric lee para los recursos.
set -eu
T=$PWD/target
res=(-S src/main/res)
paquetes=""
for aar in "$T"/aar/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    paquetes="$paquetes:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$T/generated-sources/r" "$T/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "${paquetes#:}" \
  -J "$T/generated-sources/r" -F "$T/rodamientos.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_custom_package=com.fenmenix.rodamientos
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/rodamientos.ap_
EOF
