/*
 * Draws the sign-in form on a fixed dark background and keeps all of its input as state remembered
 * in this composable. Small action classes handle field edits, the password-visibility toggle, the
 * remember-me row and both submit paths. Each receives the state holders it reads or writes, and
 * the submit paths also get the coroutine scope and AuthRepository. onLoginSuccess goes to both
 * submit paths, leaving navigation after a sign-in to the caller.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.repository.AuthRepository

/**
 * E-mail and password sign-in. The button checks for blank fields; the keyboard's Done submits
 * the same way once both are filled.
 */
@Composable
fun LoginScreen(authRepository: AuthRepository, onLoginSuccess: () -> Unit) {
    // The scope is tied to this composition, so a sign-in coroutine started from it is cancelled
    // if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // These holders use remember, not rememberSaveable, so typed text and flags survive
    // recomposition but not the activity being recreated.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    // Both the row's click and the checkbox's own change handler write this one holder.
    val rememberMe = remember { mutableStateOf(false) }
    // Both submit paths receive this flag. Whenever it is true the button is disabled, and
    // buttonContent reads it too.
    val isLoading = remember { mutableStateOf(false) }
    // null means no error is shown. Both field-change handlers and both submit paths receive this
    // holder.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // This is built once with the isLoading holder itself, not its value, so later recompositions
    // still see the current flag without rebuilding the content object.
    val buttonContent = remember { LoginButtonContent(isLoading) }
    // The colours are fixed white and cyan rather than theme-based, because the background behind
    // the fields is always the same dark fill.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedBorderColor = Color(0xFF00E5FF),
        unfocusedBorderColor = Color.White.copy(alpha = 0.2f),
        cursorColor = Color(0xFF00E5FF)
    )

    // Modifiers draw in order: the dark fill is painted first, then LoginBackgroundDrawer on top
    // of it, both beneath the column's content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF080C14))
            .drawBehind(LoginBackgroundDrawer)
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "BahonOM", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
            Text(text = "Sign in to continue", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
            Spacer(modifier = Modifier.height(32.dp))
            // ImeAction.Next on the email keyboard moves focus onward to the password field
            // instead of submitting.
            OutlinedTextField(
                value = email.value,
                onValueChange = LoginEmailChangeHandler(email, errorMessage),
                label = ComposableSingletonsLoginScreen.emailLabel,
                leadingIcon = ComposableSingletonsLoginScreen.emailIcon,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                colors = fieldColors,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The trailing button flips passwordVisible, which switches between the plain and the
            // masked visual transformation. The stored text is never altered.
            OutlinedTextField(
                value = password.value,
                onValueChange = LoginPasswordChangeHandler(password, errorMessage),
                label = ComposableSingletonsLoginScreen.passwordLabel,
                leadingIcon = ComposableSingletonsLoginScreen.passwordIcon,
                trailingIcon = { LoginPasswordVisibilityButton(passwordVisible) },
                singleLine = true,
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = LoginSubmitAction(scope, email, password, isLoading, authRepository, onLoginSuccess, errorMessage)
                ),
                colors = fieldColors,
                modifier = Modifier.fillMaxWidth()
            )
            // Making the whole row clickable lets a tap on the label toggle remember-me as well.
            // Taps on the checkbox itself go to the checkbox's own handler.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable(onClick = LoginRememberMeToggle(rememberMe))
            ) {
                Checkbox(checked = rememberMe.value, onCheckedChange = LoginRememberMeChangeHandler(rememberMe))
                Text(text = "Remember me", color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
            }
            // Gets the holder rather than a string, so the error line recomposes by itself when a
            // handler sets or clears the message.
            LoginErrorText(errorMessage)
            // The container is transparent in both enabled and disabled states, and content
            // padding is zero. The 52dp clipped area is left to buttonContent to draw.
            Button(
                onClick = LoginClickHandler(scope, email, password, errorMessage, isLoading, authRepository, onLoginSuccess),
                enabled = !isLoading.value,
                shape = RoundedCornerShape(12.dp),
                contentPadding = PaddingValues(0.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent),
                modifier = Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(12.dp))
            ) {
                // with makes buttonContent the receiver, so its Content member can be called from
                // inside the button's content lambda.
                with(buttonContent) { Content() }
            }
        }
    }
}
