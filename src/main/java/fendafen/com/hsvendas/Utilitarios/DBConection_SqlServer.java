package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Conexão JDBC (jTDS) com o SQL Server do sistema terceiro (GoldSystem). Os dados vêm das
 * preferências gravadas por Configuracoes (AtualizarServidores): IpTerc, PortaTerc, UsuarioTer,
 * SenhaTerc e DBTerc.
 */
public class DBConection_SqlServer {

    /**
     * Abre uma conexão nova a cada chamada; quem chama deve fechá-la. Devolve null em qualquer
     * falha (os chamadores testam con == null). Não pode rodar na thread principal (rede).
     */
    public Connection CONN(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String ip = preferences.getString("IpTerc", "");
        String porta = preferences.getString("PortaTerc", "");
        String usuario = preferences.getString("UsuarioTer", "");
        String senha = preferences.getString("SenhaTerc", "");
        String banco = preferences.getString("DBTerc", "");

        Connection connection = null;
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String url = "jdbc:jtds:sqlserver://" + ip + ":" + porta + "/" + banco;
            connection = DriverManager.getConnection(url, usuario, senha);
        } catch (Exception e) {
            System.out.println("Erro conexao SqlServer " + e.getMessage());
        }
        return connection;
    }
}
