#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (v1) and lays out what the compile and Robolectric need:
#   1. every AAR that Maven copied to target/aars is unpacked; its classes go to target/classes;
#   2. library XML that aapt v1 rejects is rewritten, and every @id reference is declared up front;
#   3. aapt writes R.java for the app and each library package, and target/app.ap_ with the assets;
#   4. com/android/tools/test_config.properties points Robolectric at the manifest and the .ap_;
#   5. the stand-in server's TLS certificate is made once and put in a trust store.
# Usage: aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
pkg=com.mirafen.app.vestigepos.pos
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-unpacked
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 knows neither <id name=""/> nor a format on attrs of the android namespace
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 |
        xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
          s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
          s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done

rm -rf "$target/classes/META-INF"

# aapt v1 fails on @id/x before x is declared: declare every id that any XML names
ids=$target/generated-ids/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$base/src/main/res" "$work"/*/res 2>/dev/null |
    sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/generated_ids.xml"
res_args+=(-S "$target/generated-ids")

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}" | tr ':' '\n' | sort -u | grep -v "^$pkg\$" | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$pkg
EOF

# the stand-in server's certificate, valid for every HTTPS host the app names
tls=$target/stub-tls
if [ ! -f "$tls/truststore.p12" ]; then
  mkdir -p "$tls"
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
    -ext "SAN=$san" -ext EKU=serverAuth >/dev/null 2>&1
  keytool -exportcert -keystore "$tls/server.p12" -storepass changeit -alias stub -file "$tls/stub.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$tls/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -file "$tls/stub.cer" >/dev/null 2>&1
fi
