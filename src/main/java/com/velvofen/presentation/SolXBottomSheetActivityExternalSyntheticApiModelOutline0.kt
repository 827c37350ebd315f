package com.velvofen.presentation
