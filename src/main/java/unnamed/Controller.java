/*
 * Fills the two match sides from cells of the host's inputState. selectTeam resets one side's
 * MemoryBank, then reads each player's name and three numbers from fields 2 to 5 of that player's
 * row.
 */
package unnamed;

public final class Controller {
   public MemoryBank[] teams;
   private GameHost host;

   public Controller(GameHost host) {
      this.host = host;
      this.teams = new MemoryBank[2];

      for(int i = 1; i >= 0; --i) {
         this.teams[i] = new MemoryBank();
      }

   }

   // Fills side 0 (the user's team) or 1 (the opponent) with the players of team `team` from the team table
   public final void selectTeam(int side, int team) {
      MemoryBank bank = this.teams[side];
      bank.reset();

      for(int i = 0; i < bank.players.length; ++i) {
         // Rows hold one player each, with each team's players in a consecutive block: with 11
         // players a side, team 2's first player is row 22.
         int line = team * bank.players.length + i;
         ByteStore player = bank.players[i];
         player.name = this.getText(2, line);
         player.flags = this.getNumber(3, line);
         player.count = this.getNumber(4, line);
         player.length = this.getNumber(5, line);
      }

   }

   private byte[] getText(int field, int line) {
      byte[] cell = (byte[])this.host.inputState.getCell(field, line);
      int length = 0;

      // Text stops at the first zero byte or at the end of the cell, whichever comes first.
      while(length < cell.length && cell[length] != 0) {
         ++length;
      }

      byte[] text = new byte[length];
      System.arraycopy(cell, 0, text, 0, length);
      return text;
   }

   private int getNumber(int field, int line) {
      byte[] text = this.getText(field, line);
      // Parses the trimmed text; a blank cell gives 0.
      return BaseCanvas.parseInt(GameHost.bytesToString(text).trim());
   }
}
