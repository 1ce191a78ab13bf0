#!/usr/bin/env bash
# Starts the stand-ins the app's servers are replaced by here (see README): the company's MySQL
# server (a real MariaDB), the web services (servidores.ServidorWeb on ports 80 and 443) and the
# GoldSystem SQL Server (servidores.ServidorSqlServer on port 1433). Run from the project's root;
# running it again leaves what already answers.
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=target/stubs-run
mkdir -p "$RUN"

bash stubs/mysql/iniciar-mariadb.sh
mariadb -uroot -h127.0.0.1 -e "CREATE DATABASE IF NOT EXISTS servicos"
mariadb -uroot -h127.0.0.1 servicos < stubs/servicos/servicos.sql

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$RUN/classpath.txt"
CP="target/classes:$(cat "$RUN/classpath.txt")"

# The https stand-ins present one certificate for every name in stubs/hosts; the runs trust it.
if [ ! -f "$RUN/confianca.jks" ]; then
  NOMES=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$RUN/servidor.jks" -storepass hsvendas -keypass hsvendas -alias servidor \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=hsvendas stand-in" -ext "SAN=$NOMES" >/dev/null 2>&1
  keytool -exportcert -keystore "$RUN/servidor.jks" -storepass hsvendas -alias servidor -file "$RUN/servidor.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$RUN/confianca.jks" -storepass hsvendas -alias servidor -file "$RUN/servidor.cer" >/dev/null 2>&1
fi

espera() { for _ in $(seq 1 60); do (echo > /dev/tcp/127.0.0.1/$1) 2>/dev/null && return 0; sleep 1; done; echo "porta $1 não respondeu" >&2; return 1; }

if ! (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null; then
  nohup java -cp "$CP" -Djdk.net.hosts.file=stubs/hosts servidores.ServidorWeb \
    -Dkeystore="$RUN/servidor.jks" > "$RUN/servidor-web.log" 2>&1 &
  espera 80
fi
if ! (echo > /dev/tcp/127.0.0.1/1433) 2>/dev/null; then
  nohup java -cp "$CP" servidores.ServidorSqlServer > "$RUN/servidor-sqlserver.log" 2>&1 &
  espera 1433
fi
