#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework resources, a font), builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || [ ! -d /usr/share/fonts/truetype/dejavu ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip fonts-dejavu-core >/dev/null
fi
mvn -B -ntp test "$@"
