#!/bin/bash
# Starts the app in Robolectric as the launcher would: prints the screen's texts, saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
exec bash build.sh -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dmaven.test.redirectTestOutputToFile=false
