#!/bin/bash
# Starts the app under Robolectric, its host here: builds it, starts the stand-in servers of
# stubs/ (app backend and EMMA), launches the launcher activity and lets it move on, then writes
# a PNG of the screen in front (target/start/screen.png) and prints its visible texts.
# Usage: scripts/start.sh [home]   (home: go through the tutorial to Home)
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -ntp -q test-compile
mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt
python3 stubs/backend/server.py > target/backend.log 2>&1 &
BACKEND=$!
python3 stubs/emma/server.py > target/emma.log 2>&1 &
EMMA=$!
trap 'kill $BACKEND $EMMA 2>/dev/null' EXIT
sleep 1
java -Dstart.until="${1:-}" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" \
  org.junit.runner.JUnitCore brabera.com.brabera.start.StartApp | grep -v '^\(JUnit version\|\.\|Time: \|OK (1 test)\)$'
