#!/bin/bash
# Builds the app and runs its tests on a clean checkout (Debian, JDK 17, Maven 3.8.7).
# Extra arguments go to Maven, e.g. `bash build.sh -Dtest=StartTest`.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update && apt-get install -y aapt android-framework-res unzip
fi
exec mvn -B test "$@"
