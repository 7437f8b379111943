#!/usr/bin/env bash
# Starts both mods in the stand-in host: builds them, then runs the launcher, which reads console commands
# from standard input. Run from the project root: xvfb-run -a bash stubs/launch.sh < script.txt
set -euo pipefail
cd "$(dirname "$0")/.."
export JAVA_HOME=${JAVA_HOME_25:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
mvn -q install -DskipTests >&2
mvn -q -pl 001_bax dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec "$JAVA_HOME/bin/java" --enable-native-access=ALL-UNNAMED -cp "001_bax/target/classes:$(cat 001_bax/target/classpath.txt)" standin.launch.Launcher "$@"
