#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes in the output folders (Robolectric's
# androidx.test monitor in the test one), and links the app's and the AARs' resources with Debian's aapt: R for the app and every library package,
# and the resource apk that Robolectric reads. Then the backend stub's key and a trust store that holds it.
# Arguments: AARs folder, framework-res.apk, target folder.
set -euo pipefail
aars=$1 framework=$2 target=$3
cd "$(dirname "$0")/.."
res=() packages=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] || continue
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $dir in */androidx.test.monitor*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
done
for dir in "$aars"/*/; do
  case $dir in */androidx.*) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -d "$dir/res" ] && [ -n "$package" ] && packages+=("$package")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.syviza.app
PROPS
if [ ! -f "$target/stub.p12" ]; then
  hosts=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stub -ext "SAN=$hosts" \
    -keystore "$target/stub.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
  keytool -exportcert -alias stub -keystore "$target/stub.p12" -storepass changeit -file "$target/stub.cer" >/dev/null
  cp "$(dirname "$(readlink -f "$(command -v java)")")/../lib/security/cacerts" "$target/truststore.jks"
  chmod u+w "$target/truststore.jks"
  keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -keystore "$target/truststore.jks" -storepass changeit >/dev/null
fi
