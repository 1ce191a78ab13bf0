#!/usr/bin/env bash
# Starts the stand-ins the app's servers are replaced by here (see README): the company's MySQL
# server (a real MariaDB, stubs/mysql), the web services (servidores.ServidorWeb on ports 80 and
# 443, stubs/servicos) and the GoldSystem SQL Server (servidores.tds.ServidorSqlServer on 1433,
# stubs/goldsystem). Run as root from anywhere; running it again leaves what already answers.
set -euo pipefail
cd "$(dirname "$0")/.."
S=target/servicos
mkdir -p "$S"

bash stubs/mysql/iniciar-mariadb.sh
mariadb -uroot < stubs/servicos/servicos.sql
mariadb -uroot < stubs/servicos/servicos_dados.sql
mariadb -uroot -e "CREATE USER IF NOT EXISTS 'servicos'@'localhost' IDENTIFIED BY 'servicos';
  CREATE USER IF NOT EXISTS 'servicos'@'127.0.0.1' IDENTIFIED BY 'servicos';
  GRANT ALL ON servicos.* TO 'servicos'@'localhost'; GRANT ALL ON servicos.* TO 'servicos'@'127.0.0.1';
  GRANT SELECT ON hsvendas.* TO 'servicos'@'localhost'; GRANT SELECT ON hsvendas.* TO 'servicos'@'127.0.0.1';"

# The https stand-ins present one certificate for every name in stubs/hosts; the test JVM trusts it.
if [ ! -f "$S/servidores.p12" ]; then
  SAN=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127\|^localhost$\|^$' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias servidores -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=servidores stand-in" \
    -ext "SAN=$SAN,ip:127.0.0.1" -keystore "$S/servidores.p12" -storetype PKCS12 -storepass servicos -noprompt
  keytool -exportcert -alias servidores -keystore "$S/servidores.p12" -storepass servicos -rfc -file "$S/servidores.crt"
  keytool -importcert -alias servidores -file "$S/servidores.crt" -keystore "$S/confianca.p12" -storetype PKCS12 \
    -storepass servicos -noprompt
fi
mkdir -p "$S/dados" && cp -r stubs/servicos/dados/. "$S/dados/"

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$S/classpath.txt"
CP="target/classes:$(cat "$S/classpath.txt")"

responde() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
espera() { for _ in $(seq 1 60); do responde "$1" && return 0; sleep 1; done; echo "porta $1 sem resposta" >&2; return 1; }

if ! responde 80; then
  nohup java -cp "$CP" servidores.ServidorWeb dados="$S/dados" keystore="$S/servidores.p12" senhaKeystore=servicos \
    jdbcUsuario=servicos jdbcSenha=servicos > "$S/servidor-web.log" 2>&1 &
  espera 80
fi
if ! responde 1433; then
  nohup java -cp "$CP" servidores.tds.ServidorSqlServer pasta="$S/goldsystem" > "$S/servidor-sqlserver.log" 2>&1 &
  espera 1433
fi
