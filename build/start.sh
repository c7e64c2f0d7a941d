#!/usr/bin/env bash
# Starts the stand-in book server (stubs/bookserver) on a loopback port and runs the app under Robolectric from its
# launcher activity (src/test/java/com/telrato/lty/AppLauncher.java): prints the current screen's texts, saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/test.sh -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
