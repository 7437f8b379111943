#!/usr/bin/env bash
# Starts both mods in the stand-in host: builds them, starts the stand-in API server on 127.0.0.1 (not with
# --no-api), points the mod at it, then runs the launcher, which reads console commands from standard input.
# With --example, schimgui's example consumer mod (examples/schimgui-example) runs as a third mod.
# Other arguments (such as --width 1920 --height 1080) go on to the launcher as the game's program arguments.
# Run from the project root: xvfb-run -a bash stubs/launch.sh [--no-api] [--example] [--width W --height H] < script.txt
set -euo pipefail
program_args=()
for arg in "$@"; do
    case "$arg" in --no-api|--example) ;; *) program_args+=("$arg");; esac
done
cd "$(dirname "$0")/.."
export JAVA_HOME=${JAVA_HOME_25:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
port=${API_PORT:-8765}
mvn -q install -DskipTests >&2
mvn -q -pl 001_bax dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt >&2
cp="001_bax/target/classes:$(cat 001_bax/target/classpath.txt)"
case " $* " in *" --example "*) cp="examples/schimgui-example/target/classes:$cp";; esac
if [[ " $* " != *" --no-api "* ]]; then
    "$JAVA_HOME/bin/java" -cp "$cp" standin.api.ApiServer "$port" &
    trap 'kill $! 2>/dev/null' EXIT
    sleep 1
fi
"$JAVA_HOME/bin/java" --enable-native-access=ALL-UNNAMED \
    -Dbax.apiUrl="http://127.0.0.1:$port/api/v1" -Dbax.suggestionsUrl="http://127.0.0.1:$port/api/v1/feedback" \
    -cp "$cp" standin.launch.Launcher ${program_args[@]+"${program_args[@]}"}
