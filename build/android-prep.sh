#!/usr/bin/env bash
# Unpacks the AARs Maven copied, puts their classes on the class path, runs Debian's aapt.
# Env (set by the pom): AAR_FILES TEST_AAR_FILES AAR_DIR CLASSES_DIR TEST_AAR_CLASSES
#                       R_DIR RES_APK FRAMEWORK_RES MANIFEST APP_RES
set -euo pipefail
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. app AARs -> $AAR_DIR/<name>/, classes -> $CLASSES_DIR (skipped when up to date)
mkdir -p "$AAR_DIR" "$CLASSES_DIR"
for aar in "$AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar); dest="$AAR_DIR/$name"
  [ "$dest/.stamp" -nt "$aar" ] && continue
  rm -rf "$dest"; mkdir -p "$dest"
  (cd "$dest" && jar xf "$aar")
  for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES_DIR" && jar xf "$j")
  done
  touch "$dest/.stamp"
done
rm -rf "$CLASSES_DIR/META-INF"

# 2. test-only AARs (androidx.test:monitor, espresso-idling-resource) -> $TEST_AAR_CLASSES (target/test-classes)
mkdir -p "$TEST_AAR_CLASSES"
for aar in "$TEST_AAR_FILES"/*.aar; do
  [ -f "$aar" ] || continue
  stamp="$TEST_AAR_CLASSES/.$(basename "$aar").stamp"
  [ "$stamp" -nt "$aar" ] && continue
  tmp=$(mktemp -d); (cd "$tmp" && jar xf "$aar" classes.jar)
  (cd "$TEST_AAR_CLASSES" && jar xf "$tmp/classes.jar"); rm -rf "$tmp"
  touch "$stamp"
done

# 3. aapt over app res + every AAR's res; R classes for the app and every library package
res_args=(-S "$APP_RES")
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$R_DIR" -F "$RES_APK"
