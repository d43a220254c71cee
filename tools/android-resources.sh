#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes on the class path, runs Debian's aapt over the app's resources and theirs, and writes
# an R class for each library package with the app's final ids.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
gen="$target/generated-sources/r"
symbols="$target/r-symbols"
mkdir -p "$aars" "$gen" "$symbols" "$target/classes" "$target/test-classes"

res_args=(-S "$base/src/main/res")
libs=()
while read -r line; do
  line="${line%% -- *}"
  IFS=: read -r group artifact type version scope path <<< "$line"
  [[ "$type" == aar && -f "$path" ]] || continue
  dir="$aars/$group.$artifact"
  if [[ ! -f "$dir/.done" ]]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$path" -d "$dir"
    # aapt 1 reads neither <id name=".."/> nor a format on an android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
       s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
       s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  dest="$target/classes"
  [[ "$scope" == test ]] && dest="$target/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [[ -f "$jar" ]]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest"/META-INF/versions/*/module-info.class
  [[ -d "$dir/res" ]] && res_args+=(-S "$dir/res")
  [[ -s "$dir/R.txt" ]] && libs+=("$dir")
done < "$target/aars.txt"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$target/resources.ap_" --output-text-symbols "$symbols" "${res_args[@]}"

# Library code reads its own R class: write one per package from its R.txt, with the app's ids.
for dir in "${libs[@]}"; do
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [[ -n "$pkg" && "$pkg" != com.chat.social.translator ]] || continue
  out="$gen/${pkg//.//}"
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[key] = v; next }
    !seen[$2 " " $3]++ {
      v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      if (($2 " " $3) in app) v = app[$2 " " $3]
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' "$symbols/R.txt" "$dir/R.txt" > "$out/R.java"
done
